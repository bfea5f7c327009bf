/*
 * Checks TimetableDB.getLocalMultiAtoB over the Mumbai region file that MumbaiRegionDb writes,
 * after setUp adds three BEST stops, two feeder routes with their trips and a stopmaps row. Each
 * test builds an AtoBRequest with the helpers at the end and then reads either the request's
 * departureMinute or the first itinerary of the result. Rows needed by one test only are written
 * through execSQL before its planner is made.
 */
package com.cymevio.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.cymevio.AppState;
import com.cymevio.MumbaiRegionDb;
import com.cymevio.pojo.Stop;
import com.cymevio.pojo.local.Region;
import com.cymevio.service.request.AtoBRequest;
import com.cymevio.pojo.local.AtoBResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The local planner's chains over the Mumbai region file, with a feeder bus to Andheri Stn from Jogeshwari and one
 * from Churchgate Stn to Nariman Point, at 09:00.
 */
@RunWith(RobolectricTestRunner.class)
public class TimetableDBTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // The file must exist before the inserts below, which need its tables, and assertTrue
        // stops the test at once if mumbai is not taken as the current region.
        MumbaiRegionDb.create(app);
        assertTrue(Region.setCurrRegion("mumbai"));
        // Each VALUES list follows the column order of the schema file: R3 runs from B3 to B1 and
        // R4 from B4 to B5, and the stopmaps row pairs station S3 with bus stop B4.
        execSQL("INSERT INTO stops VALUES('B3','Jogeshwari',19.135,72.849,'East','BEST',3),"
                + "('B4','Churchgate Stn',18.936,72.828,'Stn','BEST',3),('B5','Nariman Point',18.926,72.823,'NP','BEST',3)",
                "INSERT INTO routes VALUES('R3','2','Jogeshwari To Andheri Stn','Andheri Stn','BEST',3),"
                        + "('R4','3','Churchgate Stn To Nariman Point','Nariman Point','BEST',3)",
                "INSERT INTO routestops VALUES('R3','B3',1,0),('R3','B1',2,100),('R4','B4',1,0),('R4','B5',2,100)",
                "INSERT INTO trips VALUES('R3','1111111','550,560;610,620',0,NULL),('R4','1111111','660,670;720,730',0,NULL)",
                "INSERT INTO stopmaps VALUES('S3',0,'B4',3)");
    }

    @After
    public void tearDown() throws Exception {
        AppState.reset();
    }

    @Test
    public void plansThroughTheTrainLeaveTheAskedTime() {
        // Bus to bus, and train to a metro station by Nariman Point: both take the train and then the bus.
        AtoBRequest busToBus = request(stop("B3", 19.135, 72.849, "BEST", "BUS"), stop("B5", 18.926, 72.823, "BEST", "BUS"));
        // The result is not used here: the check is that planning leaves the request's
        // departureMinute at the asked 540.
        new TimetableDB(app).getLocalMultiAtoB(busToBus);
        assertEquals(540, busToBus.departureMinute);
        // M1 and its stopmaps row to B5 are added only after the first plan, so that plan ran
        // without them.
        execSQL("INSERT INTO stops VALUES('M1','Nariman Point Metro',18.925,72.822,'Metro','MMRC',1)",
                "INSERT INTO stopmaps VALUES('M1',1,'B5',3)");
        AtoBRequest trainToMetro = request(stop("S1", 19.119, 72.846, "WR", "TRAM"), stop("M1", 18.925, 72.822, "MMRC", "SUBWAY"));
        new TimetableDB(app).getLocalMultiAtoB(trainToMetro);
        assertEquals(540, trainToMetro.departureMinute);
    }

    @Test
    public void aBusThenTrainPlanWalksFromTheBusStopToTheStation() {
        AtoBRequest request = request(stop("B3", 19.135, 72.849, "BEST", "BUS"), stop("S3", 18.935, 72.827, "WR", "TRAM"));
        // Index 1 is the second leg of the first itinerary, the one between the feeder bus and the
        // train.
        AtoBResult.ItineraryLeg walk = new TimetableDB(app).getLocalMultiAtoB(request).itineraries.get(0).legs.get(1);
        assertEquals("WALK", walk.mode);
        assertEquals("Andheri Stn", walk.from.name);
        assertEquals("Andheri", walk.to.name);
    }

    @Test
    public void aTrainOfTheSecondTripsRowArrivesOnItsOwnTrip() {
        // Two rows of trips that run every day: one before 09:00 at Andheri, one after.
        execSQL("DELETE FROM trips WHERE route_id = 'R1'",
                "INSERT INTO trips VALUES('R1','1111111','480,500,545',0,NULL),('R1','1111111','600,620,640',0,NULL)");
        AtoBRequest request = request(stop("S1", 19.119, 72.846, "WR", "TRAM"), stop("S3", 18.935, 72.827, "WR", "TRAM"));
        AtoBResult.Itinerary train = new TimetableDB(app).getLocalMultiAtoB(request).itineraries.get(0);
        // Worked case: the first row's 480 lies before the asked 540, so the train is expected at
        // 600 from the second row, and its arrival at 640 from that same row.
        assertEquals(600, train.startTimeMin);
        assertEquals(640, train.endTimeMin);
    }

    /**
     * Opens the file read-write for each call and closes it again, so a TimetableDB made
     * afterwards sees the new rows.
     */
    private void execSQL(String... statements) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("mumbai.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        for (String statement : statements) {
            db.execSQL(statement);
        }
        db.close();
    }

    private static AtoBRequest request(Stop from, Stop to) {
        AtoBRequest request = new AtoBRequest();
        request.fromStop = from;
        request.toStop = to;
        request.mode = "ALL";
        // 540 is the 09:00 start named above; every request in this class uses it.
        request.departureMinute = 540;
        return request;
    }

    private static Stop stop(String id, double lat, double lon, String agency, String mode) {
        Stop stop = new Stop();
        stop.stopId = id;
        // The name is set to the id, so only the id, coordinates, agency and mode differ between
        // stops.
        stop.stopName = id;
        stop.lat = lat;
        stop.lon = lon;
        stop.agency = agency;
        stop.mode = mode;
        return stop;
    }
}
