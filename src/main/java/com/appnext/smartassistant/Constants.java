/*
 * String keys and fixed data shared by the app's screens and services. Intent extras, preferences
 * and event properties use these keys so that sender and reader agree on the same spelling.
 */
package com.appnext.smartassistant;

public class Constants {

    public static final String ACTION = "action";
    /**
     * Intent-extra key for an action parameter. ShowActionActivity reads the action to open from
     * it, and ActionRecyclerViewActivity reads the launch source from it for its "clicked" event.
     */
    public static final String ACTION_PARAM = "actionData";
    public static final String NOTIFICATIONS_ENABLED = "notifications_enabled";
    public static final String APP_VER = "app_ver";
    public static final String APP_VER_UPDATE = "app_ver_update";
    public static final String EVENT_NAME = "event_name";
    /**
     * JSON array literal in which each object pairs a short "param" code with a display "title".
     * Anything parsing it must keep the quotes escaped exactly as written, or the string stops
     * being valid JSON.
     */
    public static final String ACTIONS_LIST = "[{ \"param\": \"salmu\", \"title\": \"Listen to Music\" }, { \"param\": \"sawmo\", \"title\": \"Watch a Movie\" }, { \"param\": \"sastr\", \"title\": \"Exercise\" }, { \"param\": \"sand\", \"title\": \"Navigate\" }, { \"param\": \"saof\", \"title\": \"Order Food\" }, { \"param\": \"safpe\", \"title\": \"Restaurants\" }, { \"param\": \"saot\", \"title\": \"Order a Taxi\" }, { \"param\": \"sapt\", \"title\": \"Transportation\" }, { \"param\": \"spag\", \"title\": \"Play a game\" }, { \"param\": \"sapag\", \"title\": \"Arcade games\" }, { \"param\": \"sapcg\", \"title\": \"Casino games\" }, { \"param\": \"sapat\", \"title\": \"Action games\" }, { \"param\": \"sapbg\", \"title\": \"Board games\" }, { \"param\": \"sapcr\", \"title\": \"Card games\" }, { \"param\": \"sapca\", \"title\": \"Casual games\" }, { \"param\": \"sappg\", \"title\": \"Puzzle games\" }, { \"param\": \"saprg\", \"title\": \"Racing games\" }, { \"param\": \"saprp\", \"title\": \"RPG games\" }, { \"param\": \"sapsp\", \"title\": \"Simulation games\" }, { \"param\": \"sapsg\", \"title\": \"Sports games\" }, { \"param\": \"sapst\", \"title\": \"Strategy games\" }, { \"param\": \"saptg\", \"title\": \"Trivia games\" }, { \"param\": \"sapad\", \"title\": \"Adventure games\" }, { \"param\": \"sapwg\", \"title\": \"Words games\" }, { \"param\": \"sapeg\", \"title\": \"Educational games\" }, { \"param\": \"sapmg\", \"title\": \"Music games\" }, { \"param\": \"saso\", \"title\": \"Shopping\" }, { \"param\": \"sabv\", \"title\": \"Book Flights\" }, { \"param\": \"sabh\", \"title\": \"Book Hotels\" }, { \"param\": \"saei\", \"title\": \"Edit an Image\" }, { \"param\": \"saop\", \"title\": \"Optimize Phone\" }, { \"param\": \"samnp\", \"title\": \"Meet People\" } ]";
    /**
     * Suffixes appended to a base name to pick the grey or white variant of an icon.
     */
    public static final String GREY_ICON_SUFFIX = "_grey";
    public static final String ICON_SUFFIX = "_white";
}
