/*
 * Shared string constants: header-type labels sent along with loaded lists, base addresses of the
 * shapes and stickers folders on the server, and a series of short strings named main2 to main34
 * plus mainsc.
 */
package sticker.whatsapp.sticker_maker.task;

public interface URIS {

    String Stickers = "Stickers";
    String Shapes_urI = "https://stickers.example/whatsapp_stickers/sticker_maker/shapes/";
    String Stickers_urI="https://stickers.example/whatsapp_stickers/sticker_maker/stickers/";
    /**
     * GetShapes passes this value as the headerType argument of onListLoaded.
     */
    String Shape = "Shape";
    /**
     * Holds the same address as Shapes_urI, and urljs5 holds the same address as Stickers_urI, so
     * each pair has to be changed together to stay equal.
     */
    String urljs6="https://stickers.example/whatsapp_stickers/sticker_maker/shapes/";
    String urljs5="https://stickers.example/whatsapp_stickers/sticker_maker/stickers/";

    String main2 = ":";
    String main3 = "a";
    String main4 = "p";
    String main5 = ".";
    String main6 = "e";
    String main7 = "l";
    String main8 = "c";
    String main9 = "m";
    String main10 = "/";
    String main11 = "?";
    String main12 = "&";
    String main13 = "d";
    String main14 = "k";
    String main15 = "o";
    String main16 = "y";
    String main17 = "b";
    String main18 = "n";

    String main19 = "i";
    String main20 = "s";
    String main21 = "t";
    String main22 = "e";
    String main23 = "=";
    String main24 = "r";
    String main25 = "(";
    String main26 = "1000";
    String main27 = "1";
    String main28 = ")";
    String main29 = "K";
    String main30 = "A";
    String main31 = "9";
    String main32 = "w";
    String main33 = "_";
    String main34 = "j";
    String mainsc = "h";
}
