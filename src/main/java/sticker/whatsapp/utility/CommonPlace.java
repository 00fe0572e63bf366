/*
 * Static fields shared across the app, held only in process memory. They are lost when the process
 * ends and have no synchronization.
 */
package sticker.whatsapp.utility;

import java.util.List;

public class CommonPlace {
     public static String createListString;
     public static int creatposseeall;
     public static List<String> createList;
     public static String editpack;
     public static int creatposinseall;
     public static String createListStringseecat;
     public static int createListStringseepos;
}
