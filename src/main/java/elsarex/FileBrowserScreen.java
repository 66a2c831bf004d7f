package elsarex;

import javax.microedition.lcdui.Displayable;

public class FileBrowserScreen extends BaseScreen {

    /**
     * The player is reached through the shared ElsaRex.instance.
     */
    public FileBrowserScreen(Displayable back) {
        super(ElsaRex.instance, back, false, false);
    }
    
    // (Optional) React when a folder is opened
    protected void onFolderLoaded(String path, String[] subdirs, int initialItemCount) {
    }

    // React when a file is chosen: log it and hand it to the player
    protected void onFileSelected(String location, String name) {
    	System.out.println("File Name === "+location+"/"+name);
    	// Location and name are passed separately and are only joined with "/" for the log line.
    	ElsaRex.instance.player.open(location, name);
    }
}
