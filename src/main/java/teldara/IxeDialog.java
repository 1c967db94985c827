/*
 * Modal Swing dialogs parented to HardInfo.WINDOW, which stays null until Manager creates the
 * window. input returns null when the dialog is cancelled.
 */
package teldara;

import daldanor.HardInfo;

public class IxeDialog{
	public static void error(String msg){
		javax.swing.JOptionPane.showMessageDialog(
			HardInfo.WINDOW,
			msg,
			"Error Alarm",
			javax.swing.JOptionPane.ERROR_MESSAGE
		);
	}
	public static String input(String title,String msg){
		return IxeDialog.input(title,msg,"");
	}
	public static String input(String title,String msg,String initial_value){
		return (String)javax.swing.JOptionPane.showInputDialog(
			HardInfo.WINDOW,
	        msg,
			title,
	        javax.swing.JOptionPane.PLAIN_MESSAGE,
	        null,
	        null,
			initial_value
        );
	}
}
