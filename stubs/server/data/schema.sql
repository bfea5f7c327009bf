-- Stand-in region data: the tables that TimetableDB reads. RegionData runs this, then <region>.sql, into <region>.db;
-- each statement ends with ';' at the end of a line.
CREATE TABLE agencies(_id TEXT, long_name TEXT, route_type INT);
CREATE TABLE stops(_id TEXT, name TEXT, lat REAL, lon REAL, desc TEXT, agency TEXT, route_type INT);
CREATE TABLE routes(_id TEXT, short_name TEXT, long_name TEXT, desc TEXT, agency TEXT, route_type INT);
CREATE TABLE routestops(route_id TEXT, stop_id TEXT, sequence INT, multiplier REAL);
CREATE TABLE trips(route_id TEXT, service_id TEXT, stops_details TEXT, has_multiplier INT, key_values TEXT);
CREATE TABLE encodings(_id TEXT, name TEXT);
CREATE TABLE city_info(priority INT, agency_type TEXT, agency_type_icon TEXT, agency_name TEXT, agency_icon TEXT, phone TEXT, email TEXT, website TEXT);
CREATE TABLE transfers(stop_id TEXT, agency TEXT);
CREATE TABLE stopmaps(source_stop_id TEXT, source_route_type INT, nearby_stop_id TEXT, nearby_route_type INT);
INSERT INTO encodings VALUES('a','Platform'),('b','1'),('c','Speed'),('d','Fast'),('s','Slow'),('e','Cars'),('f','12 Car');
