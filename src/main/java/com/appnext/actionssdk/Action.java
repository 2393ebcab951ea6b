/*
 * Holds the public action codes and color names of the actions SDK, plus a helper that posts
 * analytics reports. Each call to report starts its own thread and returns at once. That thread
 * merges the caller's JSON parameters with the advertising id, the SDK version, the package name,
 * the local date and the timezone, then posts them as a JSON body. It reads the reply through
 * readResponseBytes and only logs it, so nothing is returned to the caller.
 */
package com.appnext.actionssdk;

import android.content.Context;

import com.appnext.base.utils.GeoUtils;
import com.appnext.core.CoreHelper;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Date;

import org.json.JSONObject;

/**
 * Action codes, colors and analytics reporting of the actions SDK.
 */
public class Action {

	/**
	 * The url to send the http reqeust.
	 */
	protected final static String SERVER_URL = "https://api.analytics.example";

	protected final static String SETTINGS_URL = "https://cdn.settings.example/tools/sdk/config";

    // The following colors are available:

	public static String ACTION_COLOR_WHITE = "white";

    public static String ACTION_COLOR_BLACK = "black";

    // The following action codes are available:
    public static String LISTEN_TO_MUSIC = "salmu";
	/**
	 * These fields are not final, so reassigning one after class initialization changes the field
	 * but not the value already copied into completeActionList.
	 */
	public static String WATCH_A_MOVIE = "sawmo";
	public static String START_EXERCISING = "sastr";
	public static String NAVIGATE_TO_DESTINATION = "sand";
    public static String ORDER_FOOD = "saof";
    public static String FIND_A_RESTAURANT = "safpe";
	public static String ORDER_A_TAXI = "saot";
	public static String FIND_PUBLIC_TRANSPORTATION = "sapt";
    public static String PLAY_AN_ARCADE_GAME = "sapag";
    public static String PLAY_A_CASINO_GAME = "sapcg";
    public static String PLAY_A_GAME = "spag";
    public static String PLAY_AN_ACTION_GAME = "sapat";
    public static String PLAY_A_BOARD_GAME = "sapbg";
    public static String PLAY_A_CARD_GAME = "sapcr";
    public static String PLAY_A_CASUAL_GAME = "sapca";
    public static String PLAY_A_PUZZLE_GAME = "sappg";
    public static String PLAY_A_RACING_GAME = "saprg";
    public static String PLAY_A_ROLE_PLAYING_GAME = "saprp";
    public static String PLAY_A_SIMULATION_GAME = "sapsp";
    public static String PLAY_A_SPORT_GAME = "sapsg";
    public static String PLAY_A_STRATEGY_GAME = "sapst";
    public static String PLAY_A_TRIVIA_GAME = "saptg";
    public static String PLAY_AN_ADVENTURE_GAME = "sapad";
    public static String PLAY_A_WORDS_GAME = "sapwg";
    public static String PLAY_AN_EDUCATIONAL_GAME = "sapeg";
    public static String PLAY_A_MUSIC_GAME = "sapmg";
    public static String START_SHOPPING = "saso";
    public static String BOOK_A_FLIGHT = "sabv";
    public static String BOOK_A_HOTEL = "sabh";
    public static String EDIT_AN_IMAGE = "saei";
    public static String MEET_NEW_PEOPLE = "samnp";
    public static String OPTIMIZE_MY_PHONE = "saop";


    /**
     * List of all action codes
     */
    protected static String[] completeActionList = { LISTEN_TO_MUSIC, WATCH_A_MOVIE, START_EXERCISING,
             NAVIGATE_TO_DESTINATION, ORDER_FOOD, FIND_A_RESTAURANT, ORDER_A_TAXI, FIND_PUBLIC_TRANSPORTATION,
            PLAY_AN_ARCADE_GAME, PLAY_A_CASINO_GAME, PLAY_A_GAME, PLAY_AN_ACTION_GAME, PLAY_A_BOARD_GAME, PLAY_A_CARD_GAME,
            PLAY_A_CASUAL_GAME, PLAY_A_PUZZLE_GAME, PLAY_A_RACING_GAME, PLAY_A_ROLE_PLAYING_GAME, PLAY_A_SIMULATION_GAME,
            PLAY_A_SPORT_GAME, PLAY_A_STRATEGY_GAME, PLAY_A_TRIVIA_GAME, PLAY_AN_ADVENTURE_GAME, PLAY_A_WORDS_GAME,
            PLAY_AN_EDUCATIONAL_GAME, PLAY_A_MUSIC_GAME, START_SHOPPING, BOOK_A_FLIGHT, BOOK_A_HOTEL,EDIT_AN_IMAGE,
            MEET_NEW_PEOPLE ,OPTIMIZE_MY_PHONE

    };

    /**
     * SDK version, reported as "avid"
     */
    protected static String VID ="2.0.6.462";


    /**
     * Report the results of a certain action on a background thread
     *
     * @param mContext
     *            the context of the reporting app
     * @param url
     *            the analytics path appended to the server url
     * @param params
     *            the report parameters as a JSON string
     */
	protected static void report(final Context mContext, final String url,
			final String params) {
		// A new thread is made for every report, so errors inside run never propagate to the
		// caller of report.
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				try {
					// The caller's url is appended after the analytics path, and the result is
					// passed through CoreHelper.serverUrl before the connection is opened.
					String fullUrl = SERVER_URL+"/analytics/" + url;
					conn = (HttpURLConnection) new URL(CoreHelper.serverUrl(fullUrl))
							.openConnection();
					conn.setDoInput(true);
					// Output must be enabled before getOutputStream is called, or the JSON body
					// cannot be written.
					conn.setDoOutput(true);
					conn.setRequestMethod("POST");
					conn.setRequestProperty("Content-Type",
							"application/json");
					OutputStream os = conn.getOutputStream();
					BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os,
							"UTF-8"));

					// params must parse as a JSON object. Otherwise the JSONException jumps to the
					// outer catch and nothing is sent. Caller keys named aid, avid or app_package
					// are overwritten by the values put here.
					JSONObject repParams = new JSONObject(params);
					repParams.put("aid",
							CoreHelper.getAdvertisingId(mContext.getApplicationContext()))
							.put("avid", VID)
							.put("app_package", mContext.getPackageName());
					// Date and timezone are URL-encoded even though the body is JSON. If either
					// step fails, the error is swallowed and the report is sent without the
					// missing key.
					try {
						repParams
								.put("localdate",
										URLEncoder.encode(
												GeoUtils.formatDate(new Date()),
												"UTF-8"));
						repParams.put("timezone",
								URLEncoder.encode(GeoUtils.getTimeZone(), "UTF-8"));
					} catch (Throwable t) {
					}
					CoreHelper.log("url " + fullUrl);
					CoreHelper.log("report params " + repParams.toString());

					// The finally block flushes and closes the writer and stream even if the write
					// fails, before any response is read.
					try {
						writer.write(repParams.toString());
					} finally {
						writer.flush();
						writer.close();
						os.close();
					}

					// Connect
					conn.connect();

					// Only status 200 counts as success. Any other code, such as 201 or 204, takes
					// the error-stream branch.
					if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
						byte[] response = readResponseBytes(conn
								.getInputStream());
						CoreHelper.log("an_url response: " + new String(response, "UTF-8"));
					} else {
						byte[] errorResponse = readResponseBytes(conn
								.getErrorStream());
						CoreHelper.log("an_url error response: " + new String(errorResponse, "UTF-8"));
					}
				} catch (Throwable e) {
					// Any Throwable, including parse and network failures, is only logged and ends
					// the thread.
					CoreHelper.logException(e);
				} finally {
					// The connection is disconnected on every path once the try block has opened
					// it.
					if (conn != null)
						conn.disconnect();
				}

			}

		});

		t.start();
	} /* end of report */

	/**
	 * Read the response received from the used server
	 *
	 * @param is
	 *            The response stream
	 * @return The response in byte[] format
	 * @throws IOException
	 *             an IO exception
	 */
	private static byte[] readResponseBytes(InputStream is) throws IOException {
		// Reads the stream in chunks of up to 1024 bytes until read returns -1, without closing
		// it. For example, a 2500-byte reply delivered in full chunks takes reads of 1024, 1024
		// and 452 bytes and returns all 2500.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len;
		while ((len = is.read(buffer)) != -1) {
			baos.write(buffer, 0, len);
		}
		return baos.toByteArray();
	}
}/* end of class */
