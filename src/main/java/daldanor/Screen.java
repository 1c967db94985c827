package daldanor;

import java.awt.Toolkit;

public class Screen{
	// size of the default screen in pixels
	public static int w = Toolkit.getDefaultToolkit().getScreenSize().width;
	public static int h = Toolkit.getDefaultToolkit().getScreenSize().height;
}
