/*
 * Shows one playlist as a scrollable, numbered list with a footer bar and a pop-up edit menu that
 * the ALT key opens. open() prefixes the name with the playlist directory, and loadPlaylist()
 * fills the parallel titles/paths arrays. It copies them from the player when that name equals the
 * player's current path, and loads them from the file otherwise. Edits in keyPressed change the
 * arrays and, for the active playlist, are applied to the player at once. For other lists they
 * only set dirty, and commit() saves them before closing.
 */
package elsarex;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class LyricListCanvas extends Canvas {
	/**
	 * Player's playlist path as last read by loadPlaylist or a popup action; commit() compares
	 * against this snapshot.
	 */
	private String currentName = "";	
	/** 列表是否已修改 */
	private boolean dirty = false;
	/**
	 * Size of both arrays; it also matches the two-digit row labels in drawList, which run up to
	 * 99.
	 */
	private int capacity = 99;
	private String[] titles = new String[capacity];
	private String[] paths = new String[capacity];
	private int width, height;
	private Font boldFont, plainFont;
	private int selected;

	/**
	 * Sized for nine items, but the constructor sets rowCount to the eight actually filled, and
	 * popup drawing and wrapping use that.
	 */
	private int rowCount = 9;
	private String[] menuItems = new String[rowCount];

	/**
	 * Its value picks the action in keyPressed, so the order must match the order in which
	 * menuItems is filled.
	 */
	private int menuIndex = 0;
	private boolean editing = false;

	public LyricListCanvas() {
		boldFont = Font.getFont(0, Font.STYLE_BOLD, Font.SIZE_SMALL);
		plainFont = Font.getFont(0, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		setFullScreenMode(true);
		width = getWidth();
		height = getHeight();
		int count = 0;
		menuItems[count++] = Strings.MENU_PLAY;
		menuItems[count++] = Strings.MENU_ADD;
		menuItems[count++] = Strings.MENU_REMOVE;
		menuItems[count++] = Strings.MENU_MOVE_UP;
		menuItems[count++] = Strings.MENU_MOVE_DOWN;
		menuItems[count++] = Strings.MENU_CLEAR;
		menuItems[count++] = Strings.MENU_SAVE;
		menuItems[count++] = Strings.MENU_CLOSE;
		rowCount = count;
	}

	public void onShow() {
	}

	/**
	 * When this list is the player's active playlist, the entry is not stored here; the whole list
	 * is reloaded from the player instead.
	 */
	public void add(String name, String path) {
		if (loadedName.equals(ElsaRex.instance.playlist.getPath()))
			loadPlaylist(loadedName);//use master
		else {
			addEntry(name, path);
			notifyChanged();
		}
		dirty = true;
	}

	/**
	 * Same split as add; otherwise each of the first len names is added with dir as its title, and
	 * a null files array adds nothing.
	 */
	public void addAll(String dir, String files[], int len) {
		if (loadedName.equals(ElsaRex.instance.playlist.getPath()))
			loadPlaylist(loadedName);//use master
		else {
			if (files != null)
				for (int i = 0; i < len; ++i) {
					addEntry(dir, files[i]);
				}
			notifyChanged();
		}
		dirty = true;
	}

	private void addEntry(String dir, String file) {
		int type = AppFiles.detectMediaType(file);
		int num = entryCount();
		// Entries are dropped without notice when the list is full or the type is outside 1..8.
		// dirty is still set.
		if (num < capacity && type >= 1 && type <= 8) {
			titles[num] = dir;
			paths[num] = file;
			incCount();
		}
		dirty = true;
	}

	private int entries = 0;

	private void incCount() {
		++entries;
	}

	private void closeList() {
		ElsaRex.instance.showList(false);
	}

	private void clearCount() {
		entries = 0;
	}

	private void drawList(Graphics g, Font font, int fontHeight, int barHeight) {
		if (entryCount() == 0)
			return;
		int len = entryCount();
		char[] idx = new char[3];
		int yStart = 2;
		// Scroll only when the selected row passes the middle of the area above the footer and the
		// list overflows; then centre that row, unless that leaves a gap below the last row, in
		// which case pin the end to the footer. E.g. height 200, bar 20, row 15, 20 rows, selected
		// 10: yStart = 90 - 165 - 2 = -77, and -77 + 300 + 22 = 245 is not below 200, so it stays.
		if (yStart + (selected + 1) * fontHeight + 2 > (height - barHeight) / 2 && yStart + len
				* fontHeight + 2 > height - barHeight) {
			yStart = (height - barHeight) / 2 - (selected + 1) * fontHeight - 2;
			if (yStart + len * fontHeight + barHeight + 2 < height)
				yStart = height - barHeight - len * fontHeight - 2;
		}
		int xStart = 2 + AppFiles.getUnitSize();
		for (int i = 0; i < len; ++i) {
			if (yStart + (i + 1) * fontHeight < 0 || yStart + (i + 1) * fontHeight > height)
				continue;
			int indentWidth = AppFiles.getSizeForFile(paths[i]);

			// Clip to one glyph cell and shift the icon image left by the offset of the path's
			// type, so only that type's glyph shows.
			g.setClip(xStart - AppFiles.getUnitSize(), yStart + i * fontHeight + 2, AppFiles.getUnitSize(), AppFiles
					.getUnitSize());
			g.drawImage(AppFiles.getIcon(), xStart - AppFiles.getUnitSize() - indentWidth, yStart + i * fontHeight + 2,
					0);

			//开始数字的怪异Clip
			g.setClip(xStart + 1, 0, width - xStart - 1, height);
			// Label from the 1-based row number, e.g. index 11 gives "12."; indentWidth is reused
			// as the label width, so the title starts after it.
			idx[0] = (char) ('0' + (i + 1) / 10);
			idx[1] = (char) ('0' + (i + 1) % 10);
			idx[2] = '.';
			indentWidth = font.charsWidth(idx, 0, idx.length) + 1;
			g.setColor(0);
			g.drawChars(idx, 0, idx.length, xStart + 2, yStart + i * fontHeight + 2, 0);
			//结束

			if (i == selected) {
				g.setColor(0x90b0);
				g.fillRect(xStart + indentWidth + 1, yStart + i * fontHeight + 1, font.stringWidth(paths[i]) + 4,
						fontHeight - 1);
				g.setColor(0xffffff);
			} else {
				g.setColor(0);
			}
			g.drawString(paths[i], xStart + indentWidth + 2, yStart + i * fontHeight + 2, 0);
		}
		// Resets the clip narrowed by the icon and label steps above.
		g.setClip(0, 0, width, height);
	}

	/**
	 * Base colour of the popup highlight and footer gradients; each line adds up to 64 to all
	 * channels, lightening downward.
	 */
	private int gradR = 0, gradG = 0x70, gradB = 0x90;

	/**
	 * Popup is anchored at the left edge just above the footer, as wide as its widest item plus 6
	 * pixels each side; local width shadows the screen field.
	 */
	private void drawPopup(Graphics g, Font font, int fontHeight, int barHeight) {
		int rowHeight = fontHeight;
		int pad = 6;
		int width = 0;

		int xStart = 0;
		int yStart = this.height - rowCount * rowHeight - 2 - barHeight;
		try {
			for (int i = 0; i < rowCount; ++i) {
				int w = font.stringWidth(menuItems[i]) + pad * 2;
				if (w > width)
					width = w;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		g.setColor(0xf3f3f3);
		g.fillRect(xStart, yStart, width, rowCount * rowHeight + 1);
		g.setColor(0x333333);
		g.drawRect(xStart, yStart, width, rowCount * rowHeight + 1);
		for (int i = 0; i < rowHeight; ++i) {
			int h = 64 * i / rowHeight;
			g.setColor(gradR + h, gradG + h, gradB + h);
			g.drawLine(xStart + 1, yStart + menuIndex * rowHeight + 1 + i, xStart + width - 1,
					yStart + menuIndex * rowHeight + 1 + i);
		}
		for (int i = 0; i < rowCount; ++i) {
			if (i == menuIndex)
				g.setColor(0xffffff);
			else
				g.setColor(0);
			g.drawString(menuItems[i], xStart + pad, yStart + i * rowHeight + 3, 0);
		}
	}

	/**
	 * Left text names the soft-key action, right text shows busy, cancel or save by state, and the
	 * clock is centred.
	 */
	private void drawFooter(Graphics g, Font font, int fontHeight, int barHeight) {
		int xStart = 0;
		int centerWidth;
		int yStart = height - barHeight;
		String tx;

		g.setColor(0);
		g.drawLine(xStart, yStart, width, yStart);

		for (int i = 0; i < barHeight - 1; ++i) {
			int h = 64 * i / (barHeight - 1);
			g.setColor(gradR + h, gradG + h, gradB + h);
			g.drawLine(xStart, yStart + i + 1, width, yStart + i + 1);
		}

		g.setColor(0xffffff);

		if (editing)
			tx = Strings.HINT_OK;
		else
			tx = Strings.HINT_EDIT;
		g.drawString(tx, xStart + 2, yStart + 4, 0);

		if (busy)
			tx = Strings.HINT_BUSY;//DO NOT PRESS
		else if (editing)
			tx = Strings.HINT_CANCEL;
		else
			tx = Strings.MENU_SAVE;
		g.drawString(tx, width - font.stringWidth(tx) - 2, yStart + 4, 0);
		tx = Clock.now();
		centerWidth = font.stringWidth(tx);
		g.drawString(tx, (width - centerWidth) / 2, yStart + 4, 0);
	}

	public String getLoadedName() {
		return loadedName;
	}

	protected void keyPressed(int keyCode) {
		if (busy)
			return;
		// Every popup action works on this snapshot of the selection.
		int selected = this.selected;
		if (editing) {
			if (keyCode == KeyCodes.KEY_RIGHT_SOFT || keyCode == KeyCodes.KEY_SELECT)
				editing = false;
			else if (keyCode == KeyCodes.KEY_UP) {
				// Adding rowCount keeps the result non-negative, so up from row 0 wraps to the
				// last item.
				menuIndex = (menuIndex - 1 + rowCount) % rowCount;
			} else if (keyCode == KeyCodes.KEY_DOWN) {
				menuIndex = (menuIndex + 1 + rowCount) % rowCount;
			} else if (keyCode == KeyCodes.KEY_LEFT || keyCode == KeyCodes.KEY_FIRE || keyCode == KeyCodes.KEY_ALT) {
				editing = false;
				// Refreshed before each action, so the checks below see whether this list is the
				// player's current playlist.
				currentName = ElsaRex.instance.playlist.getPath();
				if (menuIndex == 0) {
					if (loadedName.equals(currentName))
						ElsaRex.instance.playlist.playAt(selected);
				} else if (menuIndex == 1) {
					// Add only switches to another screen; the list is marked dirty before
					// anything arrives.
					ElsaRex.instance.showScreen(this);
					dirty = true;
				} else if (menuIndex == 2 && selected < entryCount()) {
					if (loadedName.equals(currentName))
						ElsaRex.instance.playlist.removeAt(selected);
					int num = entryCount();
					// Shift the entries after the selected one left by one, blank the last used
					// slot and drop it from the count.
					for (int i = selected; i < num - 1; ++i) {
						titles[i] = titles[i + 1];
						paths[i] = paths[i + 1];
					}
					titles[num - 1] = "";
					paths[num - 1] = "";
					entries = num - 1;
					dirty = true;
				} else if (menuIndex == 3) {
					// Swaps keep both arrays in step, after the player's copy for the active list;
					// selected stays at the same index.
					if (selected > 0) {
						if (loadedName.equals(currentName))
							ElsaRex.instance.playlist.moveUp(selected);
						String tmp = titles[selected - 1];
						titles[selected - 1] = titles[selected];
						titles[selected] = tmp;

						tmp = paths[selected - 1];
						paths[selected - 1] = paths[selected];
						paths[selected] = tmp;
						dirty = true;
					}
				} else if (menuIndex == 4) {
					if (selected < entryCount() - 1) {
						if (loadedName.equals(currentName))
							ElsaRex.instance.playlist.moveDown(selected);
						String tmp = titles[selected + 1];
						titles[selected + 1] = titles[selected];
						titles[selected] = tmp;

						tmp = paths[selected + 1];
						paths[selected + 1] = paths[selected];
						paths[selected] = tmp;
						dirty = true;
					}
				} else if (menuIndex == 5) {
					if (loadedName.equals(currentName))
						ElsaRex.instance.playlist.clearAll();
					// Only the count is reset; the old strings remain but lie past entryCount().
					clearCount();
					dirty = true;
				} else if (menuIndex == 6) {
					commit();//SEE `dirty`
				} else if (menuIndex == 7)
					closeList();
			}
		} else if (keyCode == KeyCodes.KEY_ALT)
			editing = true;
		else if (keyCode == '0')
			this.selected = 0;
		else if (keyCode >= '1' && keyCode <= '9' && entryCount() > 0) {
			// Digit k selects the row labelled k0, index k*10-1, clamped to the last row; e.g. key
			// 3 with 12 entries gives 29, clamped to 11.
			this.selected = (keyCode - '0') * 10 - 1;
			if (this.selected >= entryCount()) {
				this.selected = entryCount() - 1;
			}
		} else if (keyCode == KeyCodes.KEY_UP && entryCount() > 0)
			this.selected = (this.selected - 1 + entryCount()) % entryCount();
		else if (keyCode == KeyCodes.KEY_DOWN && entryCount() > 0)
			this.selected = (this.selected + 1 + entryCount()) % entryCount();
		else if (keyCode == KeyCodes.KEY_LEFT_SOFT || keyCode == KeyCodes.KEY_RIGHT_SOFT)
			closeList();
		else if (keyCode == KeyCodes.KEY_LEFT || keyCode == KeyCodes.KEY_FIRE) {
		} else if (keyCode == KeyCodes.KEY_SELECT)
			commit();
		// Outside the popup, up/down wrap, either soft key closes without saving, SELECT goes
		// through commit(), and LEFT/FIRE do nothing.
		repaint();
	}

	/**
	 * Directory-prefixed name of the shown list, compared with the player's path to decide whether
	 * edits go to the player.
	 */
	private String loadedName = "";

	/**
	 * 加载指定名称的播放列表, 若为当前播放列表则直接取自播放器
	 * @param name
	 */
	private void loadPlaylist(String name) {
		int count = 0;
		clearCount();//reset count before add
		currentName = ElsaRex.instance.playlist.getPath();

		if (name.equals(currentName)) {
			int len = ElsaRex.instance.playlist.size();
			if (len > 0) {
				String[] tts = ElsaRex.instance.playlist.titles();
				String[] pts = ElsaRex.instance.playlist.paths();
				int savedSelected = ElsaRex.instance.playlist.selectedIndex();
				for (int i = 0; i < len; ++i) {
					titles[i] = tts[i];
					paths[i] = pts[i];
					incCount();
				}
				if (savedSelected > 0 && savedSelected < len)
					selected = savedSelected;
			}
		} else {
			// loadInto fills the arrays from the named file and returns the number written;
			// entries is rebuilt to that count.
			count = ElsaRex.instance.playlist.loadInto(titles, paths, name);
			if (count > 0) {
				for (int i = 0; i < count; ++i) {
					incCount();
				}
				selected = 0;
			}
		}
		// Every load ends with the first row selected, whatever the branches above set.
		selected = 0;//跳转到第一首
		notifyChanged();
	}

	private boolean busy = false;//do not press
	private String lastName;

	protected void paint(Graphics g) {
		// Row height is the bold font plus 4, and the footer bar is 4 more; scrolling and popup
		// placement use the same numbers.
		int fontHeight = boldFont.getHeight() + 4;
		int barHeight = fontHeight + 4;
		g.setColor(0xffffff);
		g.fillRect(0, 0, width, height);
		g.setFont(boldFont);
		if (entryCount() == 0) {
			g.setColor(0);
			g.drawString(Strings.EMPTY_LIST, 0, 0, 0);
		} else {
			drawList(g, boldFont, fontHeight, barHeight);
		}
		g.setFont(plainFont);
		drawFooter(g, plainFont, fontHeight, barHeight);
		if (editing)
			drawPopup(g, plainFont, fontHeight, barHeight);
	}

	/**
	 * 若列表不是当前播放列表且已修改则保存, 然后关闭列表
	 */
	private void commit() {
		// Active-playlist edits already reached the player, and an unchanged list has nothing to
		// write, so both cases just close.
		if (loadedName.equals(currentName) || !dirty) {
			closeList();
		} else {
			// busy plus a synchronous repaint puts the busy hint on screen before the blocking
			// save.
			busy = true;
			editing = false;
			repaint();
			serviceRepaints();
			ElsaRex.instance.playlist.savePlaylist(titles, paths, entryCount(), loadedName);
			closeList();
			dirty = false;
			busy = false;
		}
	}

	private void notifyChanged() {
	}

	private int entryCount() {
		return entries;
	}

	public void open(String name) {
		if (name == null || name.equals(""))
			return;
		lastName = name;
		// loadedName holds the prefixed name. Comparisons with playlist.getPath() rely on that
		// same form.
		loadedName = AppFiles.getPlaylistDir() + name;
		loadPlaylist(loadedName);
	}
}
