-- Mumbai: a Western line train Andheri - Dadar - Churchgate (fast every other hour) and BEST bus 1 Andheri Stn - Dadar TT.
INSERT INTO agencies VALUES('WR','Western Railway',0),('BEST','BEST',3);
INSERT INTO stops VALUES('S1','Andheri',19.119,72.846,'West','WR',0),('S2','Dadar',19.018,72.843,'Central','WR',0),
('S3','Churchgate',18.935,72.827,'South','WR',0),('B1','Andheri Stn',19.120,72.847,'Depot','BEST',3),
('B2','Dadar TT',19.019,72.844,'TT','BEST',3);
INSERT INTO routes VALUES('R1','WR-S','Andheri-Churchgate','Churchgate','WR',0),('R2','1','Andheri Stn To Dadar TT','Dadar TT','BEST',3);
INSERT INTO routestops VALUES('R1','S1',1,0),('R1','S2',2,50),('R1','S3',3,100),('R2','B1',1,0),('R2','B2',2,100);
INSERT INTO trips VALUES('R1','1111111','0-abcd,20,40;60-abcs,80,100;120-abcd,140,160;180-abcs,200,220;240-abcd,260,280;300-abcs,320,340;360-abcd,380,400;420-abcs,440,460;480-abcd,500,520;540-abcs,560,580;600-abcd,620,640;660-abcs,680,700;720-abcd,740,760;780-abcs,800,820;840-abcd,860,880;900-abcs,920,940;960-abcd,980,1000;1020-abcs,1040,1060;1080-abcd,1100,1120;1140-abcs,1160,1180;1200-abcd,1220,1240;1260-abcs,1280,1300;1320-abcd,1340,1360;1380-abcs,1400,1420',0,'ef'),
('R2','1111111','5,35;65,95;125,155;185,215;245,275;305,335;365,395;425,455;485,515;545,575;605,635;665,695;725,755;785,815;845,875;905,935;965,995;1025,1055;1085,1115;1145,1175;1205,1235;1265,1295;1325,1355;1385,1415',1,NULL);
INSERT INTO transfers VALUES('S2','WR');
INSERT INTO stopmaps VALUES('S1',0,'B1',3),('S2',0,'B2',3);
INSERT INTO city_info VALUES(2,'Railway',NULL,'Western Railway',NULL,NULL,'help@wr.example',NULL),
(1,'Police',NULL,'City Police',NULL,'100;112',NULL,'police.example'),(1,'Police',NULL,'Traffic Police',NULL,'null',NULL,'');
PRAGMA user_version=6;
