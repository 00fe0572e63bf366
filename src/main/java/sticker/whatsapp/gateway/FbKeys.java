package sticker.whatsapp.gateway;

/**
 * Audience Network keys. Placeholders, like the placement ids in the screens.
 */
public class FbKeys {

    public static String FbTestKey = "YOUR_TEST_DEVICE_HASH";
}
