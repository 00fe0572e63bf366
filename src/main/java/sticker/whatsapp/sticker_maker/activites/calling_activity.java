/*
 * Values for the "call" extra naming which screen started MainActivity.
 */
package sticker.whatsapp.sticker_maker.activites;

public interface calling_activity {

    String call_choose_im="Choose_im";
    String call_edit_pack="edit_pack";


}
