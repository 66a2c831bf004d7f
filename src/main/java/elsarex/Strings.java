package elsarex;

/**
 * The texts on screen, in the language set by setLanguage: code 0 Simplified Chinese, 1 English.
 */
public class Strings {
	/** The language menu, in the order of the language codes. */
	public final static String[] MAIN_MENU = { "简体中文", "English" };
	public final static int MAIN_MENU_COUNT = 2;

	// Playlist editor: the menu and the footer hints
	public static String MENU_PLAY, MENU_ADD, MENU_REMOVE, MENU_MOVE_UP, MENU_MOVE_DOWN, MENU_CLEAR, MENU_SAVE, MENU_CLOSE;
	public static String HINT_EDIT, HINT_OK, HINT_CANCEL, HINT_BUSY, EMPTY_LIST;

	// Playlist name box and its alerts
	public static String playlistName, ok, cancel, nameEmpty, playlistExists, renameFailed, createFailed;

	// The playlists home and the file browser
	public static String playlists, newPlaylist, rename, exit, back;

	static {
		setLanguage(0);
	}

	/**
	 * The code of a listed language is itself; any other value, 255 included, gives 0.
	 */
	public static int langCode(int index) {
		return (index >= 0 && index < MAIN_MENU_COUNT) ? index : 0;
	}

	public static void setLanguage(int code) {
		boolean en = langCode(code) == 1;
		MENU_PLAY = en ? "Play" : "播放";
		MENU_ADD = en ? "Add" : "添加";
		MENU_REMOVE = en ? "Remove" : "删除";
		MENU_MOVE_UP = en ? "Move up" : "上移";
		MENU_MOVE_DOWN = en ? "Move down" : "下移";
		MENU_CLEAR = en ? "Clear" : "清空";
		MENU_SAVE = en ? "Save" : "保存";
		MENU_CLOSE = en ? "Close" : "关闭";
		HINT_EDIT = en ? "Edit" : "编辑";
		HINT_OK = en ? "OK" : "确定";
		HINT_CANCEL = en ? "Cancel" : "取消";
		HINT_BUSY = en ? "Wait" : "请稍候";
		EMPTY_LIST = en ? "Empty list" : "列表为空";
		playlistName = en ? "Playlist name" : "播放列表名称";
		ok = HINT_OK;
		cancel = HINT_CANCEL;
		nameEmpty = en ? "The name is empty" : "名称不能为空";
		playlistExists = en ? "A playlist of that name exists" : "播放列表已存在";
		renameFailed = en ? "Rename failed" : "重命名失败";
		createFailed = en ? "Create failed" : "创建失败";
		playlists = en ? "Playlists" : "播放列表";
		newPlaylist = en ? "New" : "新建";
		rename = en ? "Rename" : "重命名";
		exit = en ? "Exit" : "退出";
		back = en ? "Back" : "返回";
	}
}
