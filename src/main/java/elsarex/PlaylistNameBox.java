/*
 * Text box that asks for a playlist name. On OK it renames an existing ".pl" file if
 * setPendingName set a non-empty name, and otherwise creates a new empty one. The playlist folder
 * is resolved, and so requested, once at construction. Empty names and names of existing files
 * show an alert over this box and leave it open, while success calls closeNameBox(true).
 */
package elsarex;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

public class PlaylistNameBox extends TextBox implements CommandListener {

    private String playlistDir;
    private String pendingName = null;

    public PlaylistNameBox() {
        super(Strings.playlistName, "", 60, TextField.ANY);

        this.setCommandListener(this);
        addCommand(new Command(Strings.ok, Command.OK, 1));
        addCommand(new Command(Strings.cancel, Command.CANCEL, 99));

        playlistDir = AppFiles.getPlaylistDir();
    }

    public void commandAction(Command c, Displayable d) {
        // Both checks run in turn, but a command has one type, so at most one branch acts.
        if (c.getCommandType() == Command.CANCEL) {
        	ElsaRex.instance.closeNameBox(false);
        }

        if (c.getCommandType() == Command.OK) {
            String name = this.getString();
            if (name == null || name.equals("")) {
            	ElsaRex.instance.showAlert(Strings.nameEmpty, this);
                return;
            }

            // Typing "rock" gives playlistDir + "rock.pl"; the text is not filtered for path
            // characters.
            String newPath = playlistDir + name + ".pl";
            
            // Check for existing file before doing anything
            if (AppFiles.fileExists(newPath)) {
            	ElsaRex.instance.showAlert(Strings.playlistExists, this);
                return;
            }

            if (pendingName != null && !pendingName.equals("")) {
                // RENAME MODE: pendingName was set through setPendingName
                String oldPath = playlistDir + pendingName + ".pl";
                if (AppFiles.renameFile(oldPath, newPath)) {
                    // If the open playlist was the renamed file, its path is updated to follow it.
                    if (oldPath.equals(ElsaRex.instance.playlist.getPath())) {
                    	ElsaRex.instance.playlist.setPath(newPath);
                    }
                    ElsaRex.instance.closeNameBox(true);
                } else {
                	ElsaRex.instance.showAlert(Strings.renameFailed, this);
                }
            } else {
                // CREATE MODE
                if (AppFiles.createFile(newPath)) {
                	ElsaRex.instance.closeNameBox(true);
                } else {
                	ElsaRex.instance.showAlert(Strings.createFailed, this);
                }
            }
        }
    }

    /**
     * A null name leaves the box text as it was and keeps create mode; an empty name also keeps
     * create mode.
     */
    public void setPendingName(String name) {
        this.pendingName = name;
        if (name != null) {
            this.setString(name);
        }
    }
}
