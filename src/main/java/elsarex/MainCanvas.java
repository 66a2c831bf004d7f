/*
 * Start-up screen that draws a logo and then either a missing-JSR-75 notice, a loading animation
 * or a language menu. The constructor starts a thread that repaints about every 330 ms, checks for
 * FileConnection and reads the saved language from the LYRIC_LANG record store. langType decides
 * what paint draws and whether keys act. A chosen language goes to ElsaRex.setLanguage, and
 * onPause writes the current one back to record 1.
 */
package elsarex;

import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public class MainCanvas extends Canvas implements Runnable {
	private Image logoImg;
	private Image waveImg;
	private Image loadingImg;
	private int width, height;
	/**
	 * -2 表示加载中, -1 表示等待选择语言, 其余为语言代码
	 */
	private int langType = -2;
	private boolean noJsr = false;

	public MainCanvas() {
		setFullScreenMode(true);
		width = getWidth();
		height = getHeight();
		try {
			logoImg = Image.createImage("/icons/logo.png");
		} catch (Exception e) {
		}
		if (logoImg == null) {
			// Without the logo resource, a screen-sized image gets two centred text lines instead.
			logoImg = Image.createImage(getWidth(), getHeight());
			Graphics g = logoImg.getGraphics();
			g.setColor(0);
			String title = "趴趴歌词秀";
			g.drawString(title, (getWidth() - g.getFont().stringWidth(title)) / 2, 20, 0);
			String author = "ElsaRex PLayer";
			g.drawString(author, (getWidth() - g.getFont().stringWidth(author)) / 2, 50, 0);
		}
		try {
			waveImg = Image.createImage("/icons/wave.png");
		} catch (Exception e) {
		}
		try {
			loadingImg = Image.createImage("/icons/loading.png");
		} catch (Exception e) {
		}
		// running must be true before start(), or run() would exit at once; th already exists
		// because field initialisers run before this body.
		running = true;
		th.start();
		noJsr = !hasFileConnection();
		if (noJsr) {
			repaint();
			return;
		}
		loadLanguage();
	}

	private boolean hasFileConnection() {
		try {
			Class.forName("javax.microedition.io.file.FileConnection");
			return true;
		} catch (Exception e) {
		}
		return false;
	}

	private int menuIndex = 0;

	private void drawMenu(Graphics g) {
		String[] menu = Strings.MAIN_MENU;
		int len = Strings.MAIN_MENU_COUNT;
		int[] cellWidth = new int[len];
		Font font = Font.getFont(0, Font.STYLE_BOLD, Font.SIZE_SMALL);
		int cellHeight = font.getHeight() + 2;

		int triangleHeight = 12;
		for (int i = 0; i < len; ++i) {
			cellWidth[i] = font.stringWidth(menu[i]) + 8;
		}
		// Menu starts mid-screen, moves up to avoid running off the bottom, keeps 2 pixels at the
		// top, then scrolls a selected item below the middle back to the middle without leaving a
		// gap below.
		int yStart = height / 2;
		if (yStart + len * cellHeight + 2 > height)
			yStart = height - len * cellHeight - 2;
		if (yStart < 2)
			yStart = 2;// 屏幕顶部预留空间
		if (yStart + (menuIndex + 1) * cellHeight + 2 > height / 2 && yStart + len * cellHeight + 2 > height) {
			yStart = height / 2 - (menuIndex + 1) * cellHeight - 2;
			if (yStart + len * cellHeight + 2 < height)
				yStart = height - len * cellHeight - 2;
		}
		g.setFont(font);
		for (int i = 0; i < len; ++i) {
			int x = (width - cellWidth[i]) / 2;
			if (i == menuIndex) {
				g.setColor(0);
				g.fillTriangle(x + 2 - triangleHeight, yStart + i * cellHeight + (cellHeight - triangleHeight) / 2, x + 2
						- triangleHeight, yStart + i * cellHeight + (cellHeight + triangleHeight) / 2, x + 2 - triangleHeight
						/ 2, yStart + i * cellHeight + cellHeight / 2);
				g.drawString(menu[i], x + 2, yStart + i * cellHeight + 2, 0);
			} else {
				g.setColor(0x555555);
				g.drawString(menu[i], x + 2, yStart + i * cellHeight + 2, 0);
			}
		}
	}

	private void drawLoading(Graphics g) {
		if (waveImg != null) {
			int xBegin = width / 6;
			int height = this.height - loadingImg.getHeight() - waveImg.getHeight() - 5;
			for (int x = 0; x < width * 2 / 3; x += 1 + waveImg.getWidth()) {
				// Random even offset made non-negative, e.g. height 10 and nextInt() % 10 = -7
				// give -6, so 6; clipping that many top rows yields columns of random height on
				// one baseline.
				int yDistort = random.nextInt() % waveImg.getHeight() / 2 * 2;
				if (yDistort < 0)
					yDistort = -yDistort;
				g.setClip(xBegin + x, height + yDistort, waveImg.getWidth(), waveImg.getHeight() - yDistort);
				g.drawImage(waveImg, xBegin + x, height, 0);
			}
		}
		g.setClip(0, 0, width, this.height);
		if (loadingImg != null)
			g.drawImage(loadingImg, (width - loadingImg.getWidth()) / 2, this.height - loadingImg.getHeight()
					- 2, 0);
	}

	private void drawNoJsr(Graphics g) {
		g.setColor(0);
		g.drawString("No JSR75,", width / 2, height / 2, Graphics.HCENTER
				| Graphics.TOP);
		g.drawString("Any Key to Exit.", width / 2, height / 2 + g.getFont().getHeight() + 3, Graphics.HCENTER
				| Graphics.TOP);
	}

	protected void keyPressed(int keyCode) {
		if (noJsr) {
			ElsaRex.exit();
			return;
		}
		if (langType != -1)
			return;// do not handle other key
		// Up/left-soft and down/left move with wrap-around; FIRE, ALT or SELECT choose the
		// language.
		if (keyCode == KeyCodes.KEY_UP || keyCode == KeyCodes.KEY_LEFT_SOFT) {
			menuIndex = (menuIndex - 1 + Strings.MAIN_MENU_COUNT) % Strings.MAIN_MENU_COUNT;
		}
		if (keyCode == KeyCodes.KEY_DOWN || keyCode == KeyCodes.KEY_LEFT) {
			menuIndex = (menuIndex + 1 + Strings.MAIN_MENU_COUNT) % Strings.MAIN_MENU_COUNT;
		}
		if (keyCode == KeyCodes.KEY_FIRE || keyCode == KeyCodes.KEY_ALT
				|| keyCode == KeyCodes.KEY_SELECT) {
			langType = Strings.langCode(menuIndex);
			ElsaRex.instance.setLanguage(langType);
		}
		repaint();
	}

	private void loadLanguage() {
		final String storeName = "LYRIC_LANG";
		RecordStore store = null;
		byte[] data = new byte[32];
		try {
			store = RecordStore.openRecordStore(storeName, true);
			// First run: show the menu, and add a blank 32-byte record so that record 1 exists for
			// saveLanguage's setRecord.
			if (store.getNumRecords() <= 0) {
				langType = -1;// 加载完毕, 选择语言
				store.addRecord(data, 0, data.length);
				repaint();
			} else {
				byte[] langb = store.getRecord(1);
				// Maps the signed byte to 0..255, e.g. -2 becomes 254.
				langType = (langb[0] + 256) % 256;// compat unsigned
				langType = Strings.langCode(langType);
				ElsaRex.instance.setLanguage(langType);
			}
		} catch (Exception e) {
		} finally {
			try {
				if (store != null)
					store.closeRecordStore();
			} catch (Exception e) {
			}
		}
		System.out.println("langType = " + langType);
	}

	protected void paint(Graphics g) {
		g.setClip(0, 0, width, height);//注意Graphics对象共享, 要自己纠正clip
		if (logoImg != null)
			g.drawImage(logoImg, (width - logoImg.getWidth()) / 2, 0, 0);
		if (noJsr) {
			drawNoJsr(g);
			return;
		}
		// Loading (-2) or an already chosen language both show the animation.
		if (langType != -1) {
			drawLoading(g);
			return;
		}
		if (langType == -1) {
			drawMenu(g);
		}
	}

	private boolean running = false;
	private Random random = new Random();

	public void onPause() {
		running = false;
		if (noJsr)
			return;
		saveLanguage();
	}

	public void run() {
		while (running) {
			try {
				repaint();
				serviceRepaints();
				Thread.sleep(330);
			} catch (InterruptedException e) {
			}
		}
	}

	Thread th = new Thread(this);

	private void saveLanguage() {
		final String storeName = "LYRIC_LANG";
		RecordStore store = null;
		byte[] data = new byte[32];
		langType = ElsaRex.instance.getLanguage();
		try {
			store = RecordStore.openRecordStore(storeName, true);
			// Only byte 0 holds the language; the record keeps its 32-byte length.
			data[0] = (byte) langType;
			store.setRecord(1, data, 0, data.length);
		} catch (Exception e) {
		} finally {
			try {
				if (store != null)
					store.closeRecordStore();
			} catch (Exception e) {
			}
		}
	}

	public void release() {
		logoImg = null;
		waveImg = null;
		loadingImg = null;
		running = false;
		th = null;
	}
}
