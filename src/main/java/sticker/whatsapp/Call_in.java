/*
 * Shared constants: two int codes, short label strings, two base URLs, and a run of one- or
 * few-character strings named main2 to main35 plus mainsc. As fields of an interface, every one is
 * implicitly public, static and final.
 */
package sticker.whatsapp;

public interface Call_in {

    /**
     * Two distinct int codes, 0 and 1; nothing here reads them.
     */
    int calling_other=0;
    int calling_search=1;

    public String Stickers="Stickers";
     public String Trending="Trend";
    public String Banner="Baneer";

    /**
     * urljs13 and stickerpack_url hold the same text, as do url12 and Banner_image_url, so
     * changing one base URL means changing its twin too.
     */
    public String urljs13="https://stickers.example/whatsapp_stickers/sticker_packs/";
    public String url12="https://stickers.example/whatsapp_stickers/banner_packs/";

    /**
     * The numbered strings are not in numeric order and some values repeat, main6 and main22 both
     * being "e".
     */
    public String main3 = "a";
    public  String main2 = ":";
    public  String main8 = "c";
    public  String main7 = "l";
    public  String main6 = "e";
    public  String main5 = ".";
    public  String main4 = "p";
    public  String main9 = "m";
    public  String main10 = "/";
    public  String main11 = "?";
    public  String main12 = "&";
    public  String main13 = "d";
    public  String main14 = "k";
    public  String main15 = "o";
    public  String main16 = "y";
    public  String main17 = "b";
    public  String main18 = "n";
    public  String main19 = "i";
    public  String main20 = "s";
    public  String main21 = "t";
    public  String main22 = "e";
    public  String main23 = "=";
    public  String main24 = "r";
    public  String main35 = "u";
    public  String main34 = "j";
    public  String main33 = "_";
    public  String main32 = "w";
    public  String main31 = "9";
    public  String main30 = "A";
    public  String main29 = "K";
    public  String main28 = ")";
    public  String main27 = "1";
    public  String main26 = "1000";
    public  String main25 = "(";

    public String stickerpack_url = "https://stickers.example/whatsapp_stickers/sticker_packs/";
    public String Banner_image_url = "https://stickers.example/whatsapp_stickers/banner_packs/";
    /**
     * Declared without public, yet still public like every interface field.
     */
    String mainsc = "h";
}
