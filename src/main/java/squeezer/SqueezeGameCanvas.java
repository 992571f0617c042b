/*
 * Runs a four-seat, three-card betting game on a MIDP canvas, where seat 1 is the player and seats
 * 2 to 4 are played by the computer. The phase field steers both input handlers and paint: 15
 * shows the splash, 1 waits for a deal, 2 runs betting, 3 shows the result, and 5 and 6 show the
 * not-enough-chips image. A deal fills hands and marks deckUsed, sortHands orders each hand and
 * evaluateHands grades it into handRanks. The player then acts through resolveChoice and
 * confirmBet, while advanceTurn schedules computer turns on a Timer and aiDecide plays one and
 * passes play on. Seats are numbered 1 to 4 in currentSeat and dealerSeat, but the arrays use
 * index seat - 1, and the player's chips can be saved to and loaded from two record stores.
 */
package squeezer;

import ui.CardRenderer;
import ui.GameEventListener;
import ui.MessageMenu;

import java.util.Random;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 * Passes itself to MessageMenu both as the canvas and as the listener, and its handleMenuAction
 * reacts to item indices 0 to 6 in the order the menu items are built.
 */
public class SqueezeGameCanvas extends Canvas implements CommandListener,
		GameEventListener {
	// 进入游戏阶段
	private int phase;
	// 庄家位置
	private int dealerSeat;
	// 当前轮到的位置
	public int currentSeat;
	// 移动终端屏幕宽度
	private int screenWidth;
	// 移动终端屏幕高度
	private int screenHeight;
	// 图片的Y轴偏移量
	private int marginY;
	// 图片的X轴偏移量
	private int marginX;
	// 牌的间距
	private int cardSpacing;
	// 图片宽度
	private int cardWidth;
	// 图片高度
	private int cardHeight;
	// 已发出的牌标记
	private int[] deckUsed;
	// 玩家手中的牌
	private int[][] hands;
	public int cursorSeat;
	public int pendingAction;
	// 开始时的点数
	private int startingChips;
	/**
	 * The player's balance. The ante in dealCards, a confirmed bet and an open take from it, and a
	 * won pot is added to it.
	 */
	private long chips;
	// 总分值
	private long pot;
	// 当前赌注
	private long currentBet;
	private long initialDelayMs;
	// 每次最小赌注
	private int minBet;
	// 每次发牌后的牌型
	public int[] handRanks;
	// 标识正在等待电脑出牌
	public int waitingForComputer;
	// 座位的状态
	public int[] seatStatus;
	// 出牌的选择
	private int choice;
	// 剩余玩家数
	private int playersLeft;
	// 选择的下注数
	private long betAmount;
	/**
	 * Is 1 while the bet-amount panel replaces the follow/fold/open buttons. In that state the
	 * input handlers change betAmount instead of choice.
	 */
	private int betPanelOpen;
	// 在能否赢得游戏
	private int playerWon;
	// 保存的总分值
	private int maxChips;
	// 主菜单
	private MessageMenu messageMenu;
	// 图片资源
	private Image splashImage;
	private Image backgroundImage;
	private Image cardSheetImage;
	/**
	 * Its width and height become cardWidth and cardHeight, and they also give the cell size for
	 * CardRenderer.
	 */
	private Image cardBackImage;
	// 第二名玩家图片
	private Image aiSeat2Image;
	// 第三名玩家图片
	private Image aiSeat3Image;
	// 第四名玩家图片
	private Image aiSeat4Image;
	// 玩家图片
	private Image playerAvatarImage;
	// 出牌指示图片
	private Image turnMarkerImage;
	// 庄家指示图片
	private Image dealerMarkerImage;
	// 游戏开始指示图片
	private Image startMarkerImage;
	// 发牌图片
	private Image dealPukeImage;
	// 跟牌
	private Image followImage;
	private Image followSideImage;
	// 放弃
	private Image foldImage;
	/**
	 * The height of foldSideImage and the width and height of openCardSideImage size the three
	 * action hit areas in pointerPressed. The drawn buttons use other images.
	 */
	private Image foldSideImage;
	// 开牌
	private Image openCardImage;
	private Image openCardSideImage;
	// 赢得游戏
	private Image winImage;
	// 游戏输掉
	private Image loseImage;
	// 没钱输掉游戏
	private Image chipsLessImage;
	// 确认
	private Image confirmImage;
	// 加
	private Image plusImage;
	// 减
	private Image minusImage;
	// 游戏玩家的点数
	private RecordStore userChipsStore;
	/**
	 * Both stores are opened and closed within each loadRecords or saveRecords call and are not
	 * held open between calls.
	 */
	private RecordStore maxChipsStore;

	/**
	 * Static, but randomInt replaces it with a new Random on every call.
	 */
	private static Random random;
	/**
	 * Draws a face-up card from cardSheetImage by card number 0 to 51. It is used for the player's
	 * hand in phases 2 and 3 and for computer hands in phase 3.
	 */
	private CardRenderer cardRenderer;
	/**
	 * One Timer means a single background thread, so the delayed computer turns run one after
	 * another and off the UI thread.
	 */
	private Timer timer = new Timer();
	// 等待中的电脑回合
	private DelayedCallTask delayedTask;
	// 字体
	private Font font;

	/**
	 * initFields must run before loadImages. initFields reads the screen size, and loadImages then
	 * fills cardWidth and cardHeight, which paint depends on.
	 */
	public SqueezeGameCanvas() {
		initFields();
		initCommands();
		loadImages();
	}

	private void initFields() {
		// Phase 15 is the splash screen. A tap or key there only opens the menu, so a game starts
		// from a menu pick.
		phase = 15;
		// The screen size is read once here and never refreshed, so all layout math uses the size
		// at construction.
		screenWidth = this.getWidth();
		screenHeight = this.getHeight();
		dealerSeat = 1;
		currentSeat = 0;
		marginY = 10;
		marginX = 10;
		cursorSeat = 0;
		cardSpacing = 8;
		pendingAction = -1;
		playersLeft = 4;
		playerWon = 0;
		minBet = 10;
		initialDelayMs = 2000;
		// A round starts with currentBet at minBet (10). Follow bets cannot go below it, because
		// the bet panel's minus buttons stop at currentBet.
		currentBet = minBet;
		startingChips = 1000;
		chips = startingChips;
		pot = 0;
		choice = 1;
		font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
				Font.SIZE_MEDIUM);
		// deckUsed[n] is 1 once card n of 0..51 has been dealt this round. hands[seat-1][0..2]
		// holds those card numbers.
		deckUsed = new int[52];
		handRanks = new int[4];
		seatStatus = new int[4];
		hands = new int[4][3];
	}

	private void initCommands() {
		this.addCommand(new Command("菜单", Command.OK, 1));
		this.addCommand(new Command("退出", Command.EXIT, 1));

		String[] items = new String[7];
		items[0] = "新 游 戏";
		items[1] = "返回游戏";
		items[2] = "继续游戏";
		items[3] = "游戏帮助";
		items[4] = "最 高 分";
		items[5] = "客服信息";
		items[6] = "退出游戏";
		// Item positions matter: handleMenuAction's case 0 is a new game, 1 returns, 2 continues
		// with saved chips, 3 shows help, 4 shows the high score, 5 shows contact text and 6
		// quits.
		messageMenu = new MessageMenu(squeezerMIDlet.instance, this, this, items);

		setCommandListener(this);
	}

	/**
	 * EXIT quits the application, and OK opens the same menu that the splash and out-of-chips
	 * screens open on input.
	 */
	public void commandAction(Command command, Displayable displayable) {
		if (command.getCommandType() == Command.EXIT)
			squeezerMIDlet.quitApp();
		if (command.getCommandType() == Command.OK)
			messageMenu.show();

	}

	private void loadImages() {
		try {
			splashImage = Image.createImage("/res/splash.png");
			backgroundImage = Image.createImage("/res/background.png");
			cardBackImage = Image.createImage("/res/back.png");
			cardSheetImage = Image.createImage("/res/puke.png");
			playerAvatarImage = Image.createImage("/res/user.png");
			aiSeat2Image = Image.createImage("/res/AI2.png");
			aiSeat3Image = Image.createImage("/res/AI3.png");
			aiSeat4Image = Image.createImage("/res/AI4.png");
			turnMarkerImage = Image.createImage("/res/turn.png");
			dealerMarkerImage = Image.createImage("/res/boss.png");
			startMarkerImage = Image.createImage("/res/start.png");
			dealPukeImage = Image.createImage("/res/dealpuke.png");
			followImage = Image.createImage("/res/genpaih.png");
			followSideImage = Image.createImage("/res/genpail.png");
			foldImage = Image.createImage("/res/fangqih.png");
			foldSideImage = Image.createImage("/res/fangqil.png");
			openCardImage = Image.createImage("/res/kaipaih.png");
			openCardSideImage = Image.createImage("/res/kaipail.png");
			loseImage = Image.createImage("/res/lost.png");
			winImage = Image.createImage("/res/win.png");
			chipsLessImage = Image.createImage("/res/chipsless.png");
			confirmImage = Image.createImage("/res/confirm.png");
			plusImage = Image.createImage("/res/jia.png");
			minusImage = Image.createImage("/res/jian.png");

			// The card size comes from the back image, so the face sheet is assumed to be cut in
			// cells of the same size.
			cardWidth = cardBackImage.getWidth();
			cardHeight = cardBackImage.getHeight();
			cardRenderer = CardRenderer.create(cardSheetImage, 0, 0, cardSheetImage
					.getWidth(), cardSheetImage.getHeight(), cardBackImage
					.getWidth(), cardBackImage.getHeight());
		} catch (Exception e) {
			// If one image fails to load, the images after it stay null and cardWidth, cardHeight
			// and cardRenderer stay unset.
			System.out.println("InitImage error is " + e);
		}
	}

	/**
	 * New game: restores startingChips and clears cards, deck marks and seat states. A computer turn
	 * still pending belongs to the old round, so it is cancelled and input is released. Phase 1
	 * waits for a deal.
	 */
	private synchronized void resetRound() {
		if (delayedTask != null)
			delayedTask.cancel();
		waitingForComputer = 0;
		phase = 1;
		playersLeft = 4;
		for (int i = 0; i < 52; i++)
			deckUsed[i] = 0;

		for (int i = 0; i < 4; i++) {
			seatStatus[i] = 1;
			for (int j = 0; j < 3; j++)
				hands[i][j] = 0;

		}

		currentBet = minBet;
		chips = startingChips;
		pot = 0L;
		for (int i = 0; i < 3; i++)
			handRanks[i] = 0;

		choice = 1;
		playerWon = 0;
	}

	private void startNextRound() {
		// If chips are below minBet, only the phase changes to the out-of-chips screen. Cards and
		// pot stay as they were, and the next input opens the menu.
		if (canAfford(1) == 0) {
			phase = 5;
			repaint();
			return;
		}
		phase = 1;
		playersLeft = 4;
		for (int i = 0; i < 52; i++)
			deckUsed[i] = 0;

		for (int i = 0; i < 4; i++) {
			seatStatus[i] = 1;
			for (int j = 0; j < 3; j++)
				hands[i][j] = 0;

		}

		currentBet = minBet;
		pot = 0L;
		for (int i = 0; i < 3; i++)
			handRanks[i] = 0;

		choice = 1;
		betPanelOpen = 0;
		// Since & binds tighter than |, the dealer moves only when playerWon is 0 and the dealer
		// is seat 1 or play stopped off the dealer's seat. E.g. the player lost with dealerSeat 3
		// and currentSeat 2: the dealer moves to 4. With currentSeat 3 it stays.
		if (playerWon == 0 & dealerSeat == 1 | currentSeat != dealerSeat
				& playerWon == 0)
			advanceDealer();
		// playerWon is cleared only after the dealer test above has read it.
		playerWon = 0;
	}

	// 随机数
	public int randomInt(int range) {
		random = new Random();
		long value;
		for (value = random.nextInt(); value < 0L; value = -value)
			;
		// The loop negates a negative value at most once; value is a long, so even
		// Integer.MIN_VALUE turns positive, and the result is in 0..range-1. E.g. -105 with 52
		// becomes 105, and 105 % 52 = 1. A new Random is made on every call.
		return (int) (value % range);
	}

	public void handleMenuAction(int action, String label) {
		// Case -1 only repaints. The other cases line up with the seven menu items built in
		// initCommands.
		switch (action) {
		case -1:
			repaint();
			break;
		case 0:
			messageMenu.hide();
			// resetRound also cancels a pending computer turn, so a new game cannot be changed by
			// a timer task from the old one.
			resetRound();
			phase = 1;
			repaint();
			break;
		case 1:
			messageMenu.hide();
			repaint();
			break;
		case 2:
			messageMenu.hide();
			// resetRound sets chips to startingChips first, and loadRecords(1) then overwrites
			// chips with the saved value if one exists. Reversing the two calls would discard the
			// saved chips.
			resetRound();
			loadRecords(1);
			repaint();
			break;
		case 3:
			messageMenu.showMessage("游戏帮助", "游戏中对大于单，顺子大于对，三个相同的大于顺子。"
					+ "用触摸笔选择左下方的游戏选项，选择是跟牌还是放弃或者开牌，跟牌时选择加减１０点，"
					+ "或者加减100点，然后选择确定。");
			break;
		case 4:
			// If the high-score store has no record, maxChips keeps its previous value, which is 0
			// until one has been loaded or saved.
			loadRecords(2);
			messageMenu.showMessage("最高得分", "" + maxChips);
			repaint();
			break;
		case 5:
			messageMenu.showMessage("客服信息", "客服电话:_(000)12345678__"
					+ "Email:_service@mail.example");
			break;
		case 6:
			squeezerMIDlet.quitApp();
			break;
		default:
		}
	}

	public void pointerPressed(int x, int y) {
		// These screen checks come before the waitingForComputer check, so the splash,
		// out-of-chips and cannot-afford screens respond even while a computer turn is pending.
		if (phase == 15 || phase == 5) {
			messageMenu.show();
			return;
		}
		if (phase == 6) {
			// Closing the cannot-afford message returns to betting with the action buttons, and
			// currentSeat is still the player's.
			phase = 2;
			betPanelOpen = 0;
			repaint();
			return;
		}
		if (waitingForComputer == 1)
			return;
		// 游戏结果的画面
		if (phase == 3) {
			// The tap that closes the result screen starts the next round, or shows the
			// out-of-chips screen if chips are below minBet.
			startNextRound();
			repaint();
			return;
		}
		if (phase == 1) {
			// dealCards sorts the hands, so evaluateHands must run after it because its straight
			// checks assume descending order. If the seat after the dealer is a computer,
			// advanceTurn starts the computer turns.
			dealCards();
			phase = 2;
			repaint();
			evaluateHands();
			if (currentSeat != 1 & waitingForComputer == 0)
				advanceTurn();
			return;
		}

		// 开牌的判断
		if (phase == 2) {
			if (betPanelOpen == 1) {
				// The rows stack upward from the bottom in units of plusImage height h: +10 at 6h,
				// -10 at 5h, +100 at 4h, -100 at 3h. E.g. with screenHeight 320, h 20 and marginY
				// 10, +10 covers y 190 to 210 and -10 covers 210 to 230, and the strict
				// comparisons leave out the edges.
				if (x > marginX
						&& y > screenHeight - plusImage.getHeight() * 6
								- marginY
						&& x < marginX + 50
						&& y < screenHeight - plusImage.getHeight() * 6
								- marginY + plusImage.getHeight()
						&& betAmount + 10L <= chips) {
					betAmount += 10L;
				}
				if (x > marginX
						&& y > screenHeight - plusImage.getHeight() * 5
								- marginY
						&& x < marginX + 50
						&& y < screenHeight - plusImage.getHeight() * 5
								- marginY + plusImage.getHeight()
						&& betAmount - 10L >= currentBet) {
					// The amount cannot go below currentBet or above chips. E.g. with currentBet
					// 30 and chips 120, +100 from 30 is refused because 130 > 120, and -10 from 30
					// is refused.
					betAmount -= 10L;
				}
				if (x > marginX
						&& y > screenHeight - plusImage.getHeight() * 4
								- marginY
						&& x < marginX + 50
						&& y < screenHeight - plusImage.getHeight() * 4
								- marginY + plusImage.getHeight()
						&& betAmount + 100L <= chips) {
					betAmount += 100L;
				}
				if (x > marginX
						&& y > screenHeight - plusImage.getHeight() * 3
								- marginY
						&& x < marginX + 50
						&& y < screenHeight - plusImage.getHeight() * 3
								- marginY + plusImage.getHeight()
						&& betAmount - 100L >= currentBet) {
					betAmount -= 100L;
				}
				repaint();
				// The confirm area sits 2 px above the bottom edge, where paint draws
				// confirmImage. Its test runs after the amount tests, so a tap on it submits the
				// amount already set.
				if (x > marginX
						&& y > screenHeight - confirmImage.getHeight() - 2
						&& x < marginX + confirmImage.getWidth()
						&& y < screenHeight - 2) {
					confirmBet();
					return;
				}
			} else {
				// With two seats left there are three areas: open at 5 heights up, fold at 3 and
				// follow at 1. Otherwise the open area does not exist and only fold and follow can
				// be picked.
				if (playersLeft == 2) {
					if (x > marginX
							&& y > screenHeight - foldSideImage.getHeight() * 5
									- marginY && x < marginX
							+ openCardSideImage.getWidth()
							&& y < screenHeight - foldSideImage.getHeight() * 5
									- marginY
									+ openCardSideImage.getHeight()) {
						choice = 3;
					}
					if (x > marginX
							&& y > screenHeight - foldSideImage.getHeight() * 3
									- marginY && x < marginX
							+ openCardSideImage.getWidth()
							&& y < screenHeight - foldSideImage.getHeight() * 3
									- marginY
									+ openCardSideImage.getHeight()) {
						choice = 2;
					}
					if (x > marginX
							&& y > screenHeight - foldSideImage.getHeight()
									- marginY
							&& x < marginX + openCardSideImage.getWidth()
							&& y < screenHeight - foldSideImage.getHeight()
									- marginY
									+ openCardSideImage.getHeight()) {
						choice = 1;
					}
				} else {
					if (x > marginX
							&& y > screenHeight - foldSideImage.getHeight() * 3
									- marginY && x < marginX
							+ openCardSideImage.getWidth()
							&& y < screenHeight - foldSideImage.getHeight() * 3
									- marginY
									+ openCardSideImage.getHeight()) {
						choice = 2;
					}
					if (x > marginX
							&& y > screenHeight - foldSideImage.getHeight()
									- marginY
							&& x < marginX + openCardSideImage.getWidth()
							&& y < screenHeight - foldSideImage.getHeight()
									- marginY
									+ openCardSideImage.getHeight()) {
						choice = 1;
					}
				}
				repaint();
				// This runs on every tap in this state, so a tap outside all areas acts on the
				// choice already selected, which starts at 1 (follow).
				resolveChoice();
			}
			if (x > marginX
					&& y > screenHeight - foldImage.getHeight() * 3 - marginY
					&& x < marginX + foldImage.getWidth()
					&& y < screenHeight - marginY) {
				return;
			}
		}
	}

	public void keyPressed(int key) {

		int game_key = getGameAction(key);

		if (phase == 15 || phase == 5) {
			messageMenu.show();
			return;
		}
		if (phase == 6) {
			phase = 2;
			betPanelOpen = 0;
			repaint();
			return;
		}
		// From here on, input is ignored during a computer turn, including the menu soft key
		// below.
		if (waitingForComputer == 1)
			return;

		// 右软键
		if (key == -7) {
			messageMenu.show();
			return;
		}
		if (phase == 3) {
			startNextRound();
			repaint();
			return;
		}
		if (phase == 1) {
			// 左软键或确认键
			if (key == -6 || game_key == Canvas.FIRE) {
				dealCards();
				phase = 2;
				repaint();
				evaluateHands();
				if (currentSeat != 1 & waitingForComputer == 0)
					advanceTurn();
			}
			return;
		}
		// 开牌的判断
		if (phase == 2) {
			if (betPanelOpen == 1) {
				// UP and DOWN change the amount by 10 and RIGHT and LEFT by 100, with the same
				// chips and currentBet bounds as the touch buttons.
				if (game_key == Canvas.UP && betAmount + 10L <= chips) {
					betAmount += 10L;
				}
				if (game_key == Canvas.DOWN && betAmount - 10L >= currentBet) {
					betAmount -= 10L;
				}
				if (game_key == Canvas.LEFT && betAmount - 100L >= currentBet) {
					betAmount -= 100L;
				}
				if (game_key == Canvas.RIGHT && betAmount + 100L <= chips) {
					betAmount += 100L;
				}
				repaint();
				// FIRE or the left soft key submits the amount. Any other key only adjusts it and
				// repaints.
				if (game_key == Canvas.FIRE || key == -6) {
					confirmBet();
					return;
				}
			} else {
				// With two seats left, UP cycles 1, 2, 3 and DOWN cycles the other way. Otherwise
				// both keys toggle between follow and fold.
				if (game_key == Canvas.UP) {
					if (playersLeft == 2) {
						switch (choice) {
						case 1:
							choice = 2;
							break;
						case 2:
							choice = 3;
							break;
						case 3:
							choice = 1;
							break;
						}
					} else {
						switch (choice) {
						case 1:
							choice = 2;
							break;
						case 2:
							choice = 1;
							break;
						}
					}
				}
				if (game_key == Canvas.DOWN) {
					if (playersLeft == 2) {
						switch (choice) {
						case 1:
							choice = 3;
							break;
						case 2:
							choice = 1;
							break;
						case 3:
							choice = 2;
							break;
						}
					} else {
						switch (choice) {
						case 1:
							choice = 2;
							break;
						case 2:
							choice = 1;
							break;
						}
					}
				}
				repaint();
				// Arrow keys only move the highlight, and the action runs on FIRE or the left soft
				// key, unlike touch input, which acts on every tap.
				if (game_key == Canvas.FIRE || key == -6)
					resolveChoice();
			}
			return;
		}
	}

	// 发牌
	public void dealCards() {
		// Has no effect outside phase 1, so a repeated call cannot re-deal an ongoing round.
		if (phase == 1) {
			for (int i = 0; i < 4; i++) {
				for (int j = 0; j < 3; j++) {
					boolean dealt = false;
					// Draws again until an unmarked card comes up. This ends because at most 11 of
					// the 52 cards are marked when a card is drawn.
					while (!dealt) {
						int card = randomInt(52);
						if (deckUsed[card] == 0) {
							deckUsed[card] = 1;
							hands[i][j] = card;
							dealt = true;
						}
					}
				}

			}

			// Only the player pays the minBet ante. The pot is still set to four antes, e.g. 10 *
			// 4 = 40, with chips going from 1000 to 990.
			chips -= minBet;
			pot = minBet * 4;
			// The first seat to act is the one after the dealer, using the same 1 to 4 wrap as
			// advanceSeat.
			switch (dealerSeat) {
			case 1:
				currentSeat = 2;
				break;
			case 2:
				currentSeat = 3;
				break;
			case 3:
				currentSeat = 4;
				break;
			case 4:
				currentSeat = 1;
				break;
			}
			// Cards are sorted here, before evaluateHands and before the first paint of phase 2.
			sortHands();
			betPanelOpen = 0;
		}
	}

	// 绘制画面
	public void paint(Graphics graphics) {

		graphics.setFont(font);
		graphics.setColor(255, 255, 255);
		if (phase == 15) {
			// Anchor 20 is Graphics.TOP | Graphics.LEFT, so every coordinate given with it is the
			// image's top-left corner.
			graphics.drawImage(splashImage, 0, 0, 20);
			return;
		}
		graphics.drawImage(backgroundImage, 0, 0, 20);
		// Seat 2 is drawn at the left, seat 3 at the top and seat 4 at the right. The player's
		// avatar sits left of the player's three cards, which are centred at the bottom.
		graphics.drawImage(aiSeat2Image, marginX, marginY
				+ screenHeight / 2 - aiSeat2Image.getHeight() * 3 / 2, 20);

		graphics.drawImage(aiSeat3Image, marginX
				+ ((screenWidth - cardWidth) / 3 + cardSpacing)
				- aiSeat3Image.getWidth(), marginY, 20);

		graphics.drawImage(aiSeat4Image, screenWidth - marginX
				- aiSeat4Image.getWidth(), marginY + screenHeight / 2
				- aiSeat4Image.getHeight() * 3 / 2, 20);

		graphics.drawImage(playerAvatarImage, marginX
				+ (screenWidth - cardWidth * 3) / 2 - playerAvatarImage.getWidth(),
				screenHeight - marginY - cardHeight, 20);

		// Computer seats get a turn marker beside their avatar. On the player's seat in phase 2,
		// the action buttons or the bet panel are drawn instead.
		switch (currentSeat) {
		case 1:
			if (phase == 2) {
				if (betPanelOpen == 1) {
					graphics.drawString("" + betAmount, marginX,
							screenHeight - plusImage.getHeight() * 2 - marginY,
							20);
					graphics.drawImage(plusImage, marginX, screenHeight
							- plusImage.getHeight() * 6 - marginY, 20);

					graphics.drawString("  10", marginX + plusImage.getWidth(),
							screenHeight - plusImage.getHeight() * 6 - marginY,
							20);

					graphics.drawImage(minusImage, marginX, screenHeight
							- plusImage.getHeight() * 5 - marginY, 20);

					graphics.drawString("  10", marginX + plusImage.getWidth(),
							screenHeight - plusImage.getHeight() * 5 - marginY,
							20);

					graphics.drawImage(plusImage, marginX, screenHeight
							- plusImage.getHeight() * 4 - marginY, 20);

					graphics.drawString("  100", marginX + plusImage.getWidth(),
							screenHeight - plusImage.getHeight() * 4 - marginY,
							20);

					graphics.drawImage(minusImage, marginX, screenHeight
							- plusImage.getHeight() * 3 - marginY, 20);

					graphics.drawString("  100", marginX + plusImage.getWidth(),
							screenHeight - plusImage.getHeight() * 3 - marginY,
							20);

					graphics.drawImage(confirmImage, marginX, screenHeight
							- confirmImage.getHeight() - 2, 20);
				} else {
					// The open button only appears when two seats remain, which matches the
					// three-area hit test in pointerPressed.
					if (playersLeft == 2) {
						graphics.drawImage(openCardImage, marginX,
								screenHeight - foldImage.getHeight() * 5
										- marginY, 20);
					}
					graphics.drawImage(foldImage, marginX, screenHeight
							- openCardImage.getHeight() * 3 - marginY, 20);

					graphics.drawImage(followImage, marginX, screenHeight
							- dealPukeImage.getHeight() - marginY, 20);
				}
			}
			break;
		case 2:
			graphics.drawImage(startMarkerImage, marginX
					+ aiSeat2Image.getWidth(), marginY + screenHeight / 2
					- aiSeat2Image.getHeight() * 3 / 2, 20);
			break;
		case 3:
			graphics.drawImage(startMarkerImage, marginX
					+ ((screenWidth - cardWidth) / 3 + cardSpacing)
					- aiSeat3Image.getWidth() - startMarkerImage.getWidth(),
					marginY + dealerMarkerImage.getWidth(), 20);
			break;
		case 4:
			graphics.drawImage(startMarkerImage, screenWidth - marginX
					- aiSeat4Image.getWidth() - startMarkerImage.getWidth(),
					marginY + screenHeight / 2 - aiSeat4Image.getHeight() * 3
							/ 2, 20);
			break;
		}

		// The dealer marker is drawn just above the avatar of the dealer's seat.
		switch (dealerSeat) {
		case 1:
			graphics.drawImage(dealerMarkerImage, marginX
					+ (screenWidth - cardWidth * 3) / 2
					- playerAvatarImage.getWidth(), screenHeight - marginY
					- cardHeight - dealerMarkerImage.getHeight(), 20);
			break;
		case 2:
			graphics.drawImage(dealerMarkerImage, marginX, marginY + screenHeight
					/ 2 - aiSeat2Image.getHeight() * 3 / 2
					- dealerMarkerImage.getHeight(), 20);
			break;
		case 3:
			graphics.drawImage(dealerMarkerImage, marginX
					+ ((screenWidth - cardWidth) / 3 + cardSpacing)
					- aiSeat3Image.getWidth() - dealerMarkerImage.getWidth(),
					marginY, 20);
			break;
		case 4:
			graphics.drawImage(dealerMarkerImage, screenWidth - marginX
					- aiSeat4Image.getWidth(), marginY + screenHeight / 2
					- aiSeat4Image.getHeight() * 3 / 2
					- dealerMarkerImage.getHeight(), 20);
			break;
		}

		graphics.drawString("玩家点数", marginX + (screenWidth - cardWidth * 3) / 2,
				screenHeight - marginY - cardHeight - font.getHeight() * 2, 20);

		graphics.drawString("" + chips,
				marginX + (screenWidth - cardWidth * 3) / 2, screenHeight
						- marginY - cardHeight - font.getHeight(), 20);

		// In phase 1 a face-down deck sits in the centre, and the deal button sits bottom-left.
		if (phase == 1) {
			graphics.drawImage(cardBackImage,
					screenWidth / 2 - cardWidth, (screenHeight - cardHeight)
							/ 2, 20);

			graphics.drawImage(dealPukeImage, marginX, screenHeight
					- dealPukeImage.getHeight() - marginY, 20);
		}
		if (phase == 2) {

			graphics.drawString("台面", marginX
					+ (screenWidth - cardWidth * 3) / 2, marginY
					+ cardBackImage.getHeight(), 20);
			graphics.drawString("" + pot, marginX
					+ (screenWidth - cardWidth * 3) / 2, marginY
					+ cardBackImage.getHeight() + font.getHeight(), 20);
			graphics.drawString("叫牌点数", marginX
					+ (screenWidth - cardWidth * 3) / 2, marginY
					+ cardBackImage.getHeight() + font.getHeight() * 2, 20);
			graphics.drawString("" + currentBet, marginX
					+ (screenWidth - cardWidth * 3) / 2, marginY
					+ cardBackImage.getHeight() + font.getHeight() * 3, 20);

			// dealCards sets currentSeat to a value from 1 to 4 before phase 2 can begin, so the
			// index is in range. The top-right shows the acting seat's last move, with currentBet
			// shown when it followed.
			switch (seatStatus[currentSeat - 1]) {
			case 2:
				graphics.drawImage(foldImage, screenWidth
						- followImage.getWidth() - marginX, marginY, 20);
				break;
			case 1:
				graphics.drawImage(followImage, screenWidth
						- followImage.getWidth() - marginX, marginY, 20);
				graphics.drawString("" + currentBet, screenWidth
						- followImage.getWidth() - marginX, marginY
						+ followImage.getHeight(), 20);
				break;
			case 3:
				graphics.drawImage(openCardImage, screenWidth
						- followImage.getWidth() - marginX, marginY, 20);
				break;
			}
			if (seatStatus[1] == 2) {
				graphics.drawImage(foldImage, marginX, marginY + screenHeight
						/ 2 - aiSeat2Image.getHeight() / 2, 20);
			} else {
				// In phase 2 computer hands are shown face down and overlapped by cardSpacing
				// pixels, and a folded seat shows the fold image in their place.
				graphics.drawImage(cardBackImage, marginX, marginY + screenHeight
						/ 2 - aiSeat2Image.getHeight() / 2, 20);
				graphics.drawImage(cardBackImage, marginX + cardSpacing,
						marginY + screenHeight / 2 - aiSeat2Image.getHeight()
								/ 2, 20);
				graphics.drawImage(cardBackImage, marginX + cardSpacing * 2,
						marginY + screenHeight / 2 - aiSeat2Image.getHeight()
								/ 2, 20);
			}
			if (seatStatus[2] == 2) {
				graphics.drawImage(foldImage, marginX
						+ ((screenWidth - cardWidth) / 3 + cardSpacing), marginY, 20);
			} else {
				graphics.drawImage(cardBackImage, marginX
						+ ((screenWidth - cardWidth) / 3 + cardSpacing), marginY, 20);
				graphics.drawImage(cardBackImage, marginX
						+ ((screenWidth - cardWidth) / 3 + cardSpacing * 2),
						marginY, 20);
				graphics.drawImage(cardBackImage, marginX
						+ ((screenWidth - cardWidth) / 3 + cardSpacing * 3),
						marginY, 20);
			}
			if (seatStatus[3] == 2) {
				graphics.drawImage(foldImage, screenWidth - cardWidth
						- marginX - cardSpacing * 2, marginY + screenHeight / 2
						- aiSeat4Image.getHeight() / 2, 20);
			} else {
				graphics.drawImage(cardBackImage, screenWidth - cardWidth
						- marginX - cardSpacing * 2, marginY + screenHeight / 2
						- aiSeat4Image.getHeight() / 2, 20);
				graphics.drawImage(cardBackImage, screenWidth - cardWidth
						- marginX - cardSpacing, marginY + screenHeight / 2
						- aiSeat4Image.getHeight() / 2, 20);
				graphics.drawImage(cardBackImage, screenWidth - cardWidth
						- marginX, marginY + screenHeight / 2
						- aiSeat4Image.getHeight() / 2, 20);
			}
			// The player's cards are centred on the screen width. E.g. with screenWidth 240,
			// cardWidth 30 and marginX 10, they start at x = 10 + (240 - 90) / 2 = 85, then 115
			// and 145.
			cardRenderer.drawCard(graphics, hands[0][0], marginX
					+ (screenWidth - cardWidth * 3) / 2, screenHeight
					- marginY - cardHeight, 20);

			cardRenderer.drawCard(graphics, hands[0][1], marginX
					+ (screenWidth - cardWidth * 3) / 2 + cardWidth, screenHeight
					- marginY - cardHeight, 20);

			cardRenderer.drawCard(graphics, hands[0][2], marginX
					+ (screenWidth - cardWidth * 3) / 2 + cardWidth * 2, screenHeight
					- marginY - cardHeight, 20);

		}
		if (phase == 3) {
			graphics.drawString("台面", marginX
					+ (screenWidth - cardWidth * 3) / 2, marginY
					+ cardBackImage.getHeight(), 20);

			graphics.drawString("" + pot, marginX
					+ (screenWidth - cardWidth * 3) / 2, marginY
					+ cardBackImage.getHeight() + font.getHeight(), 20);

			graphics.drawString("叫牌点数", marginX
					+ (screenWidth - cardWidth * 3) / 2, marginY
					+ cardBackImage.getHeight() + font.getHeight() * 2, 20);

			graphics.drawString("" + currentBet, marginX
					+ (screenWidth - cardWidth * 3) / 2, marginY
					+ cardBackImage.getHeight() + font.getHeight() * 3, 20);

			if (playerWon == 1) {
				// Anchor 3 is Graphics.HCENTER | Graphics.VCENTER, so the win or lose image is
				// centred on (width/2, height/3).
				graphics.drawImage(winImage, screenWidth / 2, screenHeight / 3,
						3);
			} else {
				graphics.drawImage(loseImage, screenWidth / 2, screenHeight / 3,
						3);
			}
			if (seatStatus[1] == 2) {
				graphics.drawImage(foldImage, marginX, marginY + screenHeight
						/ 2 - aiSeat2Image.getHeight() / 2, 20);
			} else {
				cardRenderer.drawCard(graphics, hands[1][0], marginX, marginY
						+ screenHeight / 2 - aiSeat2Image.getHeight() / 2, 20);
				cardRenderer.drawCard(graphics, hands[1][1], marginX + cardWidth,
						marginY + screenHeight / 2 - aiSeat2Image.getHeight()
								/ 2, 20);
				cardRenderer.drawCard(graphics, hands[1][2], marginX + cardWidth * 2,
						marginY + screenHeight / 2 - aiSeat2Image.getHeight()
								/ 2, 20);
			}
			if (seatStatus[2] == 2) {
				graphics.drawImage(foldImage, marginX
						+ ((screenWidth - cardWidth) / 3 + cardSpacing), marginY, 20);
			} else {
				// On the result screen computer cards are face up and spaced a full cardWidth
				// apart instead of cardSpacing.
				cardRenderer.drawCard(graphics, hands[2][0], marginX
						+ ((screenWidth - cardWidth) / 3), marginY, 20);
				cardRenderer.drawCard(graphics, hands[2][1], marginX
						+ ((screenWidth - cardWidth) / 3 + cardWidth), marginY, 20);
				cardRenderer.drawCard(graphics, hands[2][2], marginX
						+ ((screenWidth - cardWidth) / 3 + cardWidth * 2),
						marginY, 20);
			}
			if (seatStatus[3] == 2) {
				graphics.drawImage(foldImage, screenWidth - cardWidth
						- marginX - cardSpacing * 2, marginY + screenHeight / 2
						- aiSeat4Image.getHeight() / 2, 20);
			} else {
				cardRenderer.drawCard(graphics, hands[3][0], screenWidth - cardWidth
						* 3 - marginX, marginY + screenHeight / 2
						- aiSeat4Image.getHeight() / 2, 20);
				cardRenderer.drawCard(graphics, hands[3][1], screenWidth - cardWidth
						* 2 - marginX, marginY + screenHeight / 2
						- aiSeat4Image.getHeight() / 2, 20);
				cardRenderer.drawCard(graphics, hands[3][2], screenWidth - cardWidth
						- marginX, marginY + screenHeight / 2
						- aiSeat4Image.getHeight() / 2, 20);
			}
			cardRenderer.drawCard(graphics, hands[0][0], marginX
					+ (screenWidth - cardWidth * 3) / 2, screenHeight - marginY
					- cardHeight, 20);
			cardRenderer.drawCard(graphics, hands[0][1], marginX
					+ (screenWidth - cardWidth * 3) / 2 + cardWidth, screenHeight
					- marginY - cardHeight, 20);
			cardRenderer.drawCard(graphics, hands[0][2], marginX
					+ (screenWidth - cardWidth * 3) / 2 + cardWidth * 2, screenHeight
					- marginY - cardHeight, 20);
		}
		// Phase 5, out of chips, and phase 6, cannot afford the chosen action, share one centred
		// image.
		if (phase == 5 || phase == 6) {
			graphics.drawImage(chipsLessImage,
					(screenWidth - chipsLessImage.getWidth()) / 2,
					(screenHeight - chipsLessImage.getHeight()) / 2, 20);
		}
	}

	/**
	 * Moves play forward from currentSeat. On the player's seat it releases input; if the player
	 * is the only seat left, the pot is paid and a new round starts. Folded computer seats are
	 * skipped by recursion, which always ends at seat 1. A live computer seat sets
	 * waitingForComputer to 1, so both input handlers drop presses until a later path clears it.
	 * Its turn runs 1500 ms later on the Timer's own thread.
	 */
	public void advanceTurn() {
		if (currentSeat == 1) {
			if (playersLeft == 1) {
				chips += pot;
				startNextRound();
			}
			waitingForComputer = 0;
			return;
		}
		if (seatStatus[currentSeat - 1] == 2) {
			advanceSeat();
			// A folded seat takes no turn and play moves on at once, with no timer delay.
			advanceTurn();
			return;
		}
		waitingForComputer = 1;

		delayedTask = new DelayedCallTask(this, 1);
		timer.schedule(delayedTask, 1500L);

	}

	// 玩家手上的牌面的组合
	private void evaluateHands() {
		for (int i = 0; i < 4; i++) {
			// Grades start at 1, and each later test that matches overwrites the grade, so the
			// last matching test decides.
			handRanks[i] = 1;
			// card % 13 ranges from 0 to 12, so this gives grade 2 to a hand holding any card with
			// value 12.
			if (hands[i][0] % 13 > 11 || hands[i][1] % 13 > 11
					|| hands[i][2] % 13 > 11)
				handRanks[i] = 2;
			if (hands[i][0] % 13 == hands[i][1] % 13
					|| hands[i][0] % 13 == hands[i][2] % 13
					|| hands[i][2] % 13 == hands[i][1] % 13)
				handRanks[i] = 3;
			// The ascending test only works because sortHands left values in descending order.
			// E.g. values 9, 8, 7 give 9-8 = 1 and 8-7 = 1, so the grade is 4.
			if ((hands[i][0] % 13) - (hands[i][1] % 13) == 1
					&& (hands[i][1] % 13) - (hands[i][2] % 13) == 1)
				handRanks[i] = 4;
			// Cards in the same block of 13 share card / 13. E.g. 25, 24 and 23 all give 1, so the
			// grade is 5.
			if (hands[i][0] / 13 == hands[i][1] / 13
					&& hands[i][1] / 13 == hands[i][2] / 13)
				handRanks[i] = 5;
			// Needs consecutive card numbers and consecutive values together. E.g. 25, 24, 23 have
			// values 12, 11, 10, so the grade goes 2, then 4, then 5, and ends at 6.
			if ((hands[i][0] - hands[i][1]) == 1
					&& (hands[i][1] - hands[i][2]) == 1
					&& (hands[i][0] % 13) - (hands[i][1] % 13) == 1
					&& (hands[i][1] % 13) - (hands[i][2] % 13) == 1)
				handRanks[i] = 6;
			// All three values are equal, which is the highest grade, 7.
			if (hands[i][0] % 13 == hands[i][1] % 13
					&& hands[i][0] % 13 == hands[i][2] % 13
					&& hands[i][2] % 13 == hands[i][1] % 13)
				handRanks[i] = 7;
		}

	}

	private void sortHands() {
		int swap = 0;
		// For each hand, the swaps order the three cards by card % 13, highest first. E.g. values
		// 2, 5, 9 become 5, 2, 9, then 5, 9, 2, then 9, 5, 2 after the recheck.
		for (int i = 0; i < 4; i++) {
			if (hands[i][0] % 13 < hands[i][1] % 13) {
				swap = hands[i][0];
				hands[i][0] = hands[i][1];
				hands[i][1] = swap;
			}
			if (hands[i][1] % 13 < hands[i][2] % 13) {
				swap = hands[i][1];
				hands[i][1] = hands[i][2];
				hands[i][2] = swap;
				if (hands[i][0] % 13 < hands[i][1] % 13) {
					swap = hands[i][0];
					hands[i][0] = hands[i][1];
					hands[i][1] = swap;
				}
			}
		}

	}

	public void advanceSeat() {
		// Wraps 4 back to 1. Any other value, such as the initial 0, is left unchanged.
		switch (currentSeat) {
		case 1:
			currentSeat = 2;
			break;
		case 2:
			currentSeat = 3;
			break;
		case 3:
			currentSeat = 4;
			break;
		case 4:
			currentSeat = 1;
			break;
		}
	}

	public void advanceDealer() {
		switch (dealerSeat) {
		case 1:
			dealerSeat = 2;
			break;
		case 2:
			dealerSeat = 3;
			break;
		case 3:
			dealerSeat = 4;
			break;
		case 4:
			dealerSeat = 1;
			break;
		}
	}

	public void resolveChoice() {
		// Opening charges twice currentBet. E.g. with currentBet 40, 80 moves from chips to the
		// pot before the hands are compared.
		if (choice == 3) {
			if (canAfford(3) == 0) {
				betPanelOpen = 0;
				phase = 6;
				repaint();
				return;
			}
			chips -= currentBet * 2L;
			pot += currentBet * 2L;
			betPanelOpen = 0;
			phase = 3;
			settleRound();
		}
		// Folding forfeits the ante and any bets already paid, and goes straight to the next deal
		// without a result screen.
		if (choice == 2) {
			startNextRound();
		}
		if (choice == 1) {
			// Following checks only that chips cover currentBet, then opens the bet panel with
			// betAmount starting at currentBet.
			if (canAfford(2) == 0) {
				betPanelOpen = 0;
				phase = 6;
				repaint();
				return;
			}
			betPanelOpen = 1;
			betAmount = currentBet;
		}
		repaint();
	}

	public void confirmBet() {
		// The check is against currentBet, not betAmount. The panel already keeps betAmount at or
		// below chips.
		if (canAfford(2) == 0) {
			betPanelOpen = 0;
			phase = 6;
			repaint();
			return;
		}
		currentBet = betAmount;
		chips -= currentBet;
		pot += currentBet;
		betPanelOpen = 0;
		// After the bet, play moves to seat 2 and advanceTurn schedules that seat's turn, or skips
		// it if it has folded.
		advanceSeat();
		advanceTurn();
	}

	/**
	 * Runs a computer seat's turn at index currentSeat - 1. Each hand rank has a limit on
	 * currentBet or pot. Past it, the seat opens if only two seats remain (playersLeft == 2),
	 * otherwise it folds and lowers playersLeft. Below it, the seat follows with minBet plus a
	 * random multiple of 10, and currentBet only moves upward. E.g. rank 2 bets 10, 20 or 30. Rank
	 * 7 never folds and adds 0 to 40 to currentBet. Computer bets feed the pot, but no computer
	 * balance is charged.
	 */
	public void aiDecide() {
		switch (handRanks[currentSeat - 1]) {
		case 1:
			// A rank 1 hand never follows: it opens only head to head while currentBet is below
			// 20, and folds otherwise.
			if (playersLeft == 2 & currentBet < 20L) {
				phase = 3;
				pot += currentBet * 2L;
				seatStatus[currentSeat - 1] = 3;
				settleRound();
			} else {
				playersLeft--;
				seatStatus[currentSeat - 1] = 2;
			}
			break;
		case 2:
			if (currentBet > 50L || pot > 300L) {
				if (playersLeft == 2) {
					phase = 3;
					pot += currentBet * 2L;
					seatStatus[currentSeat - 1] = 3;
					settleRound();
				} else {
					playersLeft--;
					seatStatus[currentSeat - 1] = 2;
				}
			} else {
				seatStatus[currentSeat - 1] = 1;
				// A random bet that is lower than currentBet leaves it unchanged, and the seat
				// pays currentBet into the pot. E.g. with currentBet 40 a draw of 20 still adds
				// 40.
				betAmount = randomInt(3) * 10 + minBet;
				if (betAmount > currentBet)
					currentBet = betAmount;
				pot += currentBet;
			}
			break;
		case 3:
			if (currentBet > 100L || pot > 500L) {
				if (playersLeft == 2) {
					phase = 3;
					pot += currentBet * 2L;
					seatStatus[currentSeat - 1] = 3;
					settleRound();
				} else {
					playersLeft--;
					seatStatus[currentSeat - 1] = 2;
				}
			} else {
				seatStatus[currentSeat - 1] = 1;
				betAmount = randomInt(4) * 10 + minBet;
				if (betAmount > currentBet)
					currentBet = betAmount;
				pot += currentBet;
			}
			break;
		case 4:
			if (currentBet > 200L || pot > 1000L) {
				if (playersLeft == 2) {
					phase = 3;
					pot += currentBet * 2L;
					seatStatus[currentSeat - 1] = 3;
					settleRound();
				} else {
					playersLeft--;
					seatStatus[currentSeat - 1] = 2;
				}
			} else {
				seatStatus[currentSeat - 1] = 1;
				betAmount = randomInt(5) * 10 + minBet;
				if (betAmount > currentBet)
					currentBet = betAmount;
				pot += currentBet;
			}
			break;
		case 5:
			if (pot > 2000L) {
				if (playersLeft == 2) {
					phase = 3;
					pot += currentBet * 2L;
					seatStatus[currentSeat - 1] = 3;
					settleRound();
				} else {
					playersLeft--;
					seatStatus[currentSeat - 1] = 2;
				}
			} else {
				seatStatus[currentSeat - 1] = 1;
				// Rank 5 draws 10 to 100. E.g. with currentBet 40, a draw of 7 gives 80, so
				// currentBet becomes 80 and 80 goes to the pot.
				betAmount = randomInt(10) * 10 + minBet;
				if (betAmount > currentBet)
					currentBet = betAmount;
				pot += currentBet;
			}
			break;
		case 6:
			if (pot > 5000L) {
				if (playersLeft == 2) {
					phase = 3;
					pot += currentBet * 2L;
					seatStatus[currentSeat - 1] = 3;
					settleRound();
				} else {
					playersLeft--;
					seatStatus[currentSeat - 1] = 2;
				}
			} else {
				seatStatus[currentSeat - 1] = 1;
				betAmount = randomInt(15) * 10 + minBet;
				if (betAmount > currentBet)
					currentBet = betAmount;
				pot += currentBet;
			}
			break;
		case 7:
			// Rank 7 opens once the pot exceeds 8000, whatever the number of seats left, and
			// playersLeft is never lowered for it.
			if (pot > 8000L) {
				phase = 3;
				pot += currentBet * 2L;
				seatStatus[currentSeat - 1] = 3;
				settleRound();
			} else {
				seatStatus[currentSeat - 1] = 1;
				currentBet = randomInt(5) * 10 + currentBet;
				pot += currentBet;
			}
			break;
		}
		// Play passes on. With one seat left (playersLeft == 1) the round ends here, and the
		// player wins unless folded. Otherwise a following computer seat gets another delayed
		// turn, and reaching the player just releases input.
		advanceSeat();
		if (currentSeat != 1) {
			if (playersLeft == 1) {
				if (seatStatus[0] != 2) {
					playerWon = 1;
					chips += pot;
				} else {
					playerWon = 0;
				}
				waitingForComputer = 0;
				phase = 3;
				repaint();
				return;
			}
			repaint();
			advanceTurn();
		} else {
			if (playersLeft == 1) {
				playerWon = 1;
				waitingForComputer = 0;
				phase = 3;
				chips += pot;
				repaint();
				return;
			}
			waitingForComputer = 0;
			repaint();
		}
	}

	private void settleRound() {
		// Every seat that has not folded is compared with the player and overwrites playerWon, so
		// the result comes from the highest-numbered seat still in. If all three have folded,
		// playerWon keeps its value.
		for (int i = 1; i < 4; i++) {
			if (seatStatus[i] != 2) {

				if (handRanks[i] > handRanks[0])
					playerWon = 0;
				if (handRanks[i] < handRanks[0])
					playerWon = 1;
				// Equal grades are broken card by card on card % 13 in sorted order, from the
				// highest card down.
				if (handRanks[i] == handRanks[0]) {
					if (hands[i][0] % 13 > hands[0][0] % 13) {
						playerWon = 0;
					}
					if (hands[i][0] % 13 < hands[0][0] % 13) {
						playerWon = 1;
					}
					if (hands[i][0] % 13 == hands[0][0] % 13) {
						if (hands[i][1] % 13 > hands[0][1] % 13) {
							playerWon = 0;
						}
						if (hands[i][1] % 13 < hands[0][1] % 13) {
							playerWon = 1;
						}
						if (hands[i][1] % 13 == hands[0][1] % 13) {
							if (hands[i][2] % 13 > hands[0][2] % 13) {
								playerWon = 0;
							}
							if (hands[i][2] % 13 < hands[0][2] % 13) {
								playerWon = 1;
							}
							if (hands[i][2] % 13 == hands[0][2] % 13) {
								// On a full tie the seat that opened loses. From resolveChoice
								// currentSeat is 1, so the player loses, while from aiDecide the
								// computer seat is current, so the player wins.
								if (currentSeat != 1)
									playerWon = 1;
								else
									playerWon = 0;
							}
						}
					}
				}
			}
		}

		// A win adds the whole pot, which includes the player's own antes and bets, to chips.
		if (playerWon == 1) {
			chips += pot;
		}
		repaint();
	}

	/**
	 * kind 1 loads saved chips and 2 the high score; both are stored as decimal text in record
	 * 1. On failure the error is printed and the field keeps its value.
	 */
	private void loadRecords(int kind) {
		try {
			switch (kind) {
			case 1:
				userChipsStore = RecordStore.openRecordStore("Userchips", true);
				if (userChipsStore.getNumRecords() > 0) {
					byte[] data = userChipsStore.getRecord(1);
					// Record ID 1 is the first record ever added to an RMS store, which is why
					// saveRecords' single addRecord can later be read back here.
					chips = Long.parseLong(new String(data, 0, data.length));
				}
				userChipsStore.closeRecordStore();
				break;
			case 2:
				maxChipsStore = RecordStore
						.openRecordStore("MaxUserchips", true);
				if (maxChipsStore.getNumRecords() > 0) {
					byte[] data = maxChipsStore.getRecord(1);
					maxChips = Integer.parseInt(new String(data, 0,
							data.length));
				}
				maxChipsStore.closeRecordStore();
				break;
			}
		} catch (Exception ex) {
			System.out.println("getrecord error:" + ex);
		}
	}

	public void saveRecords() {
		byte[] data;
		try {
			userChipsStore = RecordStore.openRecordStore("Userchips", true);
			data = Long.toString(chips).getBytes();
			// The store keeps a single record: it is created on the first save and overwritten in
			// place after that.
			if (userChipsStore.getNumRecords() > 0) {
				userChipsStore.setRecord(1, data, 0, data.length);
			} else {
				userChipsStore.addRecord(data, 0, data.length);
			}
			userChipsStore.closeRecordStore();

			maxChipsStore = RecordStore.openRecordStore("MaxUserchips", true);
			if (maxChipsStore.getNumRecords() > 0) {
				byte[] curdata = maxChipsStore.getRecord(1);
				maxChips = Integer
						.parseInt(new String(curdata, 0, curdata.length));
				// The high score only rises: the saved value is replaced only when the current
				// chips are greater, and an empty store takes the current chips as its first
				// value.
				if (maxChips < chips) {
					data = Long.toString(chips).getBytes();
					maxChipsStore.setRecord(1, data, 0, data.length);
				}
			} else {
				data = Long.toString(chips).getBytes();
				maxChipsStore.addRecord(data, 0, data.length);
			}
			maxChipsStore.closeRecordStore();

		} catch (Exception ex) {
			System.out.println("savegame error:" + ex);
		}
	}

	// 玩家点数的判断
	private int canAfford(int mode) {
		// Returns 1 when chips cover the cost and 0 when they do not. Mode 1 is the minBet ante, 2
		// is a follow at currentBet and 3 is an open at twice currentBet. An unknown mode returns
		// 1.
		switch (mode) {
		case 1:
			if (chips < minBet)
				return 0;
			break;
		case 2:
			if (chips < currentBet)
				return 0;
			break;
		case 3:
			if (chips < currentBet * 2L)
				return 0;
			break;
		}
		return 1;
	}

}
