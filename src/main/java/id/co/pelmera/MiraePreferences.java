/*
 * Shared string keys for widgets, push items and registration; FCMService gets them by
 * implementing this interface.
 */
package id.co.pelmera;

public interface MiraePreferences {
    String GCM_KEY = "c2dmRegKey";


    String WIDGET_GROUP_KEY 	= "widgetGroupKey";
    String PUSH_ITEM_KEY		= "pushItemKey";
    String PUSH_CONTENTS_KEY 	= "pushContentsKey";
    String PUSH_TITLE_KEY		= "pushTitleKey";

    String GCM_PROJECT_ID =  "<GCM_PROJECT_ID>";
    String WIDGET_KEY = "widgetKey";
}
