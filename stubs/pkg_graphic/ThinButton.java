// Stand-in for the maker's button library, which is not published: a JButton with a narrow margin.
package pkg_graphic;

import java.awt.Insets;

import javax.swing.JButton;

public class ThinButton extends JButton{
	public ThinButton(String text){
		super(text);
		this.setMargin(new Insets(0,2,0,2));
	}
}
