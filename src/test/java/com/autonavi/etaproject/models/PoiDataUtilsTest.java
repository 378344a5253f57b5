package com.autonavi.etaproject.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.autonavi.etaproject.data.OthersDao;
import com.autonavi.etaproject.entitys.DaoInf;
import com.autonavi.etaproject.entitys.ServerConfig;
import com.autonavi.etaproject.vars;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PoiDataUtilsTest {

	/** The Nearby tab's two tiles save their lists on two threads at once, as SaveArroundThread does. */
	@Test
	public void twoTypesSavedAtOnceAreBothStored() throws Exception {
		vars.dbHelper = new OthersDao(RuntimeEnvironment.getApplication());
		vars.settings_ = new ServerConfig();
		Thread[] savers = new Thread[2];
		for (int t = 0; t < savers.length; t++) {
			final String type = "type_" + (t + 1);
			savers[t] = new Thread(() -> {
				for (int i = 0; i < 30; i++) {
					ArrayList<String> list = new ArrayList<>();
					list.add(type + "/" + i);
					PoiDataUtils.saveObject(list, "arround", type + "/" + i);
				}
			});
		}
		for (Thread saver : savers) {
			saver.start();
		}
		for (Thread saver : savers) {
			saver.join();
		}
		for (int t = 1; t <= savers.length; t++) {
			for (int i = 0; i < 30; i++) {
				DaoInf row = new DaoInf("arround", "type_" + t + "/" + i);
				assertTrue(row.subkey, vars.dbHelper.query(row));
				assertEquals(row.subkey, ((ArrayList) PoiDataUtils.getObjectFromDB(row.value)).get(0));
			}
		}
	}
}
