-- The category lists of the Amazon, AliExpress and Souq screens, keyed 1..n in list order.
-- ali: column 1 the name, column 2 the AliExpress category id that AliAds sends as categoryId.
CREATE TABLE ali (_id INTEGER PRIMARY KEY, name TEXT NOT NULL, category_id TEXT NOT NULL);
INSERT INTO ali VALUES (1, 'Computer & Office', '7');
INSERT INTO ali VALUES (2, 'Consumer Electronics', '44');
INSERT INTO ali VALUES (3, 'Home & Garden', '15');
INSERT INTO ali VALUES (4, 'Jewelry & Accessories', '36');
INSERT INTO ali VALUES (5, 'Toys & Hobbies', '26');
INSERT INTO ali VALUES (6, 'Phones & Telecommunications', '509');

-- amazon_uk, amazon_usa: column 1 the name. Amazon's Go reads the link at column (8 - segment index) + 2:
-- segment 0 (UK) column 10, segment 1 (USA) column 9; columns 2 to 8 stand for segments the screen lacks.
CREATE TABLE amazon_uk (_id INTEGER PRIMARY KEY, name TEXT NOT NULL, link_8 TEXT, link_7 TEXT, link_6 TEXT,
    link_5 TEXT, link_4 TEXT, link_3 TEXT, link_2 TEXT, link_usa TEXT, link_uk TEXT);
INSERT INTO amazon_uk (_id, name, link_uk) VALUES (1, 'Today''s Deals', 'https://www.amazon.co.uk/gp/goldbox');
INSERT INTO amazon_uk (_id, name, link_uk) VALUES (2, 'Electronics & Photo', 'https://www.amazon.co.uk/b?node=560798');
INSERT INTO amazon_uk (_id, name, link_uk) VALUES (3, 'Computers & Accessories', 'https://www.amazon.co.uk/b?node=340831');
INSERT INTO amazon_uk (_id, name, link_uk) VALUES (4, 'Books', 'https://www.amazon.co.uk/b?node=266239');
INSERT INTO amazon_uk (_id, name, link_uk) VALUES (5, 'Home & Kitchen', 'https://www.amazon.co.uk/b?node=3147411');

CREATE TABLE amazon_usa (_id INTEGER PRIMARY KEY, name TEXT NOT NULL, link_8 TEXT, link_7 TEXT, link_6 TEXT,
    link_5 TEXT, link_4 TEXT, link_3 TEXT, link_2 TEXT, link_usa TEXT, link_uk TEXT);
INSERT INTO amazon_usa (_id, name, link_usa) VALUES (1, 'Today''s Deals', 'https://www.amazon.com/gp/goldbox');
INSERT INTO amazon_usa (_id, name, link_usa) VALUES (2, 'Electronics', 'https://www.amazon.com/b?node=172282');
INSERT INTO amazon_usa (_id, name, link_usa) VALUES (3, 'Computers', 'https://www.amazon.com/b?node=541966');
INSERT INTO amazon_usa (_id, name, link_usa) VALUES (4, 'Books', 'https://www.amazon.com/b?node=283155');

-- souq: column 1 the name, column 2 the category text used in search URLs, column 3 the deals path.
CREATE TABLE souq (_id INTEGER PRIMARY KEY, name TEXT NOT NULL, search_text TEXT NOT NULL, deals_path TEXT NOT NULL);
INSERT INTO souq VALUES (1, 'Mobile Phones', 'mobile phones', 'mobile-phones-deals/');
INSERT INTO souq VALUES (2, 'Laptops', 'laptops', 'electronics-deals/?section=laptops');
INSERT INTO souq VALUES (3, 'Fashion', 'fashion', 'fashion-deals/');
INSERT INTO souq VALUES (4, 'Home & Kitchen', 'home kitchen', 'home-and-kitchen-deals/');
