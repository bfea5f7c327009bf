-- Pune: a suburban train Pune Jn - Shivajinagar - Khadki - Pimpri (fast every other hour) and PMPML bus 5 Pune Stn - Shivajinagar.
INSERT INTO agencies VALUES('CR','Central Railway',0),('PMPML','PMPML',3);
INSERT INTO stops VALUES('P1','Pune Jn',18.5285,73.8743,'Station Road','CR',0),('P2','Shivajinagar',18.5314,73.8446,'FC Road','CR',0),
('P3','Khadki',18.5636,73.8396,'Range Hills','CR',0),('P4','Pimpri',18.6237,73.8069,'Pimpri Camp','CR',0),
('Q1','Pune Stn',18.5289,73.8747,'Depot','PMPML',3),('Q2','Shivajinagar Bus Stand',18.5302,73.8475,'Bus Stand','PMPML',3);
INSERT INTO routes VALUES('L1','PL','Pune-Pimpri','Pimpri','CR',0),('L2','5','Pune Stn To Shivajinagar Bus Stand','Shivajinagar Bus Stand','PMPML',3);
INSERT INTO routestops VALUES('L1','P1',1,0),('L1','P2',2,30),('L1','P3',3,60),('L1','P4',4,100),('L2','Q1',1,0),('L2','Q2',2,100);
INSERT INTO trips VALUES('L1','1111111','10-abcd,18,26,40;70-abcs,78,86,100;130-abcd,138,146,160;190-abcs,198,206,220;250-abcd,258,266,280;310-abcs,318,326,340;370-abcd,378,386,400;430-abcs,438,446,460;490-abcd,498,506,520;550-abcs,558,566,580;610-abcd,618,626,640;670-abcs,678,686,700;730-abcd,738,746,760;790-abcs,798,806,820;850-abcd,858,866,880;910-abcs,918,926,940;970-abcd,978,986,1000;1030-abcs,1038,1046,1060;1090-abcd,1098,1106,1120;1150-abcs,1158,1166,1180;1210-abcd,1218,1226,1240;1270-abcs,1278,1286,1300;1330-abcd,1338,1346,1360;1390-abcs,1398,1406,1420',0,'ef'),
('L2','1111111','15,40;75,100;135,160;195,220;255,280;315,340;375,400;435,460;495,520;555,580;615,640;675,700;735,760;795,820;855,880;915,940;975,1000;1035,1060;1095,1120;1155,1180;1215,1240;1275,1300;1335,1360;1395,1420',1,NULL);
INSERT INTO transfers VALUES('P2','CR');
INSERT INTO stopmaps VALUES('P1',0,'Q1',3),('P2',0,'Q2',3);
INSERT INTO city_info VALUES(1,'Railway',NULL,'Central Railway',NULL,'139',NULL,'cr.example'),
(2,'Bus',NULL,'PMPML',NULL,'020-24503355',NULL,NULL);
PRAGMA user_version=6;
