package com.symelio.gsa.client;

import com.symelio.gsa.GSA4JException;
import com.symelio.gsa.SnmpAPI;

import java.util.ArrayList;
import java.util.List;

public class ClientApplication {

	/**
	 * Static because Gsa4jConnectorImpl reads this instance directly when answering gets and sets.
	 */
	public static AppInfoMBean appInfo = new AppInfoMBean();

	public static List<long[]> oidListAppInfo = new ArrayList<long[]>();

	public static void main(String[] args) {
		String ip = "127.0.0.1";
		if (args.length == 1) {
			ip = args[0];
		}

		// The three OIDs in AppInfoMBean start with this branch and add two more components.
		long[] CVVM_STAM_APP_ID_OID = { 1, 3, 6, 1, 4, 1, 5271, 3, 49, 2 };

		appInfo.setName("2");
		oidListAppInfo.add(AppInfoMBean.NAME_OID);

		appInfo.setVersion("2.2");
		oidListAppInfo.add(AppInfoMBean.VERSION_OID);

		appInfo.setVersionDate("2.2.2");
		oidListAppInfo.add(AppInfoMBean.VERSIONDATE_OID);

		Gsa4jConnectorImpl gsa4jConnectorImpl = new Gsa4jConnectorImpl();
	
        /*In order to register your application
         	CVVM_STAM_APP_ID_OID - the application virtual branch
         	gsa4jConnectorImpl - the callback class implementation
         	oidListAppInfo - each entry represents specific object id that should be handled by the callback*/
		SnmpAPI.getInstance().register(gsa4jConnectorImpl,
				CVVM_STAM_APP_ID_OID, oidListAppInfo);

		/* init the GSA4J API */
		try {
			// A failed init is only printed, and the application info call below still runs.
			SnmpAPI.getInstance().genericAgentInit("GSA4J", 44, 128, 60, 5,
					ip, 1055, "DEBUG");
		} catch (GSA4JException e) {
			System.out.println(e.getReason() + ". " + e.getExtraInfo());
		}

		/* Next step is to set up the application info values */
		SnmpAPI.getInstance().genericAgentSetApplicationInfo("GSA4J",
				"1.1.0.0", "2004-10-05", "Stam application", "Alex Sample",
				"VER1.1");

	}

}
