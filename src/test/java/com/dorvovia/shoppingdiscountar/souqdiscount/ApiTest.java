/*
 * Runs the API command (APICallTest.main) and the HTTP helpers in Tools against a StandInServer,
 * with Constant.URL_GATEWAY pointed at that server before each test and restored after it.
 * apiCommand captures what the command prints and splits it into one answer per request, GET's
 * first, then POST's. The tests check that the signed calls return categories, that a wrong secret
 * gets the error body back, and how API_HTTP_GET and API_HTTP report a status and a body,
 * including when there is no server at all.
 */
package com.dorvovia.shoppingdiscountar.souqdiscount;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorvovia.shoppingdiscountar.souqdiscount.api.APICallTest;
import com.dorvovia.shoppingdiscountar.souqdiscount.app.Constant;
import com.dorvovia.shoppingdiscountar.souqdiscount.app.Tools;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Paths;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.StandInServer;

/**
 * The API command and Tools' HTTP helpers against the stand-in server, on the plain JVM as the command runs.
 */
public class ApiTest {

    private StandInServer server;
    private final String gateway = Constant.URL_GATEWAY;
    private final String secret = Constant.APP_SECRET;

    @Before
    public void startServer() throws Exception {
        server = new StandInServer(0, Paths.get("stubs/data"));
        // BaseAPI reads Constant.URL_GATEWAY on each request, so this redirects every gateway call
        // made during the test.
        Constant.URL_GATEWAY = server.base() + "openapi/";
    }

    @After
    public void stopServer() {
        Constant.URL_GATEWAY = gateway;
        // Restored even though only apiCommandIsRefusedWithAWrongSecret changes it; otherwise a
        // later test would sign with the wrong key.
        Constant.APP_SECRET = secret;
        server.stop();
    }

    /** Runs APICallTest.main and returns the two answers it prints: GET's, then POST's. */
    private static String[] apiCommand() throws Exception {
        // System.out is swapped for a buffer and always restored in the finally block, so an
        // exception from main cannot leave later output captured.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            APICallTest.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        // \R matches any line break; exactly two lines are expected, one per request.
        String[] answers = printed.toString("UTF-8").split("\\R");
        assertEquals(2, answers.length);
        return answers;
    }

    @Test
    public void apiCommandGetsTheCategoriesBySignedGetAndPost() throws Exception {
        for (String answer : apiCommand()) {
            // Only the start of the answer is checked, so the test does not depend on any category
            // after the first.
            assertTrue(answer, answer.startsWith("{\"result\":{\"categories\":[{\"categoryId\":\"7\",\"categoryName\":\"Computer & Office\"}"));
        }
    }

    @Test
    public void apiCommandIsRefusedWithAWrongSecret() throws Exception {
        // signature() uses this as the HMAC key, so both requests carry a signature the gateway
        // rejects. BaseAPI.request returns the error stream's body for statuses of 400 and above,
        // so the error JSON is printed instead of an exception being thrown.
        Constant.APP_SECRET = "not the secret";
        for (String answer : apiCommand()) {
            assertEquals("{\"error_code\":\"400\",\"error_message\":\"signature mismatch\"}", answer);
        }
    }

    @Test
    public void getAnswersStatusAndBodyAndNoBodyOtherwise() {
        String[] notifications = Tools.API_HTTP_GET(server.base() + "ShoppingDiscountAPIEn/notif_get_all.php");
        assertEquals("200", notifications[0]);
        assertTrue(notifications[1].startsWith("{\"notif\":[{\"notif_datetime\":"));
        // Unlike BaseAPI, API_HTTP_GET keeps only the status for a 404 and answers an empty body.
        assertArrayEquals(new String[]{"404", ""}, Tools.API_HTTP_GET(server.base() + "missing"));
        // A connection that cannot be made gives the status "0" and an empty body, not an
        // exception.
        assertArrayEquals(new String[]{"0", ""}, Tools.API_HTTP_GET("http://127.0.0.1:1/"));
    }

    @Test
    public void postSendsTheFormFieldsAndAnswersStatusAndBody() throws Exception {
        // The form's second name/value pair is passed as null, so only a=1 is sent.
        String[] ads = Tools.API_HTTP(server.base() + "data/get_pub.php", "a", "1", null, null);
        assertEquals("200", ads[0]);
        assertTrue(ads[1].startsWith("{\"ads\":["));
        // Unsigned fields are refused by the gateway: its status, no body.
        assertArrayEquals(new String[]{"400", ""},
                Tools.API_HTTP(Constant.URL_GATEWAY + "param2/1/portals.open/api.getCategoryId/k", "aa", "bb", "_aop_signature", "0"));

        HashMap<String, String> form = new HashMap<>();
        form.put("a", "1");
        form.put("b", "x y&z");
        // Values are URL-encoded: "x y&z" becomes "x+y%26z", a space turning into + and & into
        // %26, and the pairs are joined with &.
        assertEquals("a=1&b=x+y%26z", Tools.getPostDataString(form));
    }
}
