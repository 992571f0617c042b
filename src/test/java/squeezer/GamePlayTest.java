/*
 * Drives the single running game through Phone and checks canvas fields by reflection: the deal,
 * the bet panel, fold, open, card drawing, timer-driven computer turns, the end of a hand and the
 * menu messages. The tests share one canvas, so each starts a new game from the menu, and the
 * @After hook waits for pending computer turns so that none spills into the next test. The player
 * is seat 1, and the arrays hands and seatStatus hold seat n at index n - 1.
 */
package squeezer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import ui.CardRenderer;

/** The game played on the running MIDlet through keys, taps, commands and the menu. */
public class GamePlayTest {
	@BeforeClass
	public static void startGame() throws Exception {
		Phone.start();
	}

	@After
	public void letComputerTurnsFinish() throws Exception {
		Phone.awaitTurns();
	}

	/** A new game whose dealer is seat 4, so that the player acts first after the deal. */
	private static void newGamePlayerFirst() throws Exception {
		Phone.menu("新 游 戏");
		// Set after the menu choice but before FIRE deals, so the deal uses dealer 4 and seat 1,
		// the player, acts next.
		Phone.set("dealerSeat", new Integer(4));
		Phone.gameKey(Canvas.FIRE);
	}

	/** Centre of a row of the left-hand panel, counted up from the bottom in rowImage heights. */
	private static void tapRow(String rowImage, int row) throws Exception {
		// Rows stack upward from the panel's bottom at screenHeight - marginY, and row r's centre
		// lies r - 1/2 image heights above it, 5 pixels in from marginX; with height 20, row 3 is
		// 50 pixels up.
		int height = ((Image) Phone.get(rowImage)).getHeight();
		Phone.tap((int) Phone.number("marginX") + 5, (int) (Phone.number("screenHeight")
				- height * row - Phone.number("marginY") + height / 2));
	}

	/** Deals, leaves the player and seat 4 in, and opens. */
	private static void openWithTwoSeatsLeft() throws Exception {
		newGamePlayerFirst();
		// playersLeft 2, with seats 2 and 3 given status 2 (folded), leaves only the player and
		// seat 4; two UP presses then bring the choice to open, which FIRE confirms.
		Phone.set("playersLeft", new Integer(2));
		Phone.array("seatStatus")[1] = 2;
		Phone.array("seatStatus")[2] = 2;
		Phone.gameKey(Canvas.UP);
		Phone.gameKey(Canvas.UP);
		Phone.gameKey(Canvas.FIRE);
	}

	@Test
	public void newGameRestoresChipsAndWaitsToDeal() throws Exception {
		newGamePlayerFirst();
		assertEquals(990, Phone.number("chips"));
		Phone.menu("新 游 戏");
		assertSame(Phone.canvas, Phone.current());
		assertEquals(1000, Phone.number("chips"));
		assertEquals(1, Phone.number("phase"));

		// A new game drops the computer turn that the deal left pending.
		Phone.set("dealerSeat", new Integer(1));
		Phone.gameKey(Canvas.FIRE);
		assertEquals(1, Phone.canvas.waitingForComputer);
		Phone.menu("新 游 戏");
		Thread.sleep(2000);
		assertEquals(2, Phone.canvas.currentSeat);
		assertEquals(0, Phone.number("pot"));
		// FIRE still deals, which shows the cancelled turn left the new game waiting in phase 1.
		Phone.gameKey(Canvas.FIRE);
		assertEquals(2, Phone.number("phase"));
	}

	@Test
	public void dealGivesEachSeatThreeCardsHighToLowAndTakesTheAnte() throws Exception {
		newGamePlayerFirst();
		int[][] hands = (int[][]) Phone.get("hands");
		// seen catches any card dealt twice among all 12; card % 13 is its rank, which must not
		// rise within a hand.
		boolean[] seen = new boolean[52];
		for (int seat = 0; seat < 4; seat++) {
			assertEquals(3, hands[seat].length);
			for (int i = 0; i < 3; i++) {
				assertTrue(!seen[hands[seat][i]]);
				seen[hands[seat][i]] = true;
			}
			assertTrue(hands[seat][0] % 13 >= hands[seat][1] % 13);
			assertTrue(hands[seat][1] % 13 >= hands[seat][2] % 13);
		}
		assertEquals(2, Phone.number("phase"));
		assertEquals(990, Phone.number("chips"));
		// Four antes of 10 make the pot 40, one of them from the player's 1000.
		assertEquals(40, Phone.number("pot"));
	}

	@Test
	public void followStepsStayWithinBetAndChipsAndConfirmPays() throws Exception {
		newGamePlayerFirst();
		Phone.gameKey(Canvas.FIRE);
		assertEquals(1, Phone.number("betPanelOpen"));
		assertEquals(10, Phone.number("betAmount"));
		// The first presses and the row-5 tap try to go below the start of 10 and leave it there;
		// later presses climb toward the player's 990 chips and stop there, and the row-3 tap then
		// takes off 100.
		Phone.gameKey(Canvas.DOWN);
		Phone.gameKey(Canvas.LEFT);
		tapRow("plusImage", 5);
		assertEquals(10, Phone.number("betAmount"));
		Phone.gameKey(Canvas.UP);
		tapRow("plusImage", 4);
		assertEquals(120, Phone.number("betAmount"));
		for (int i = 0; i < 10; i++)
			Phone.gameKey(Canvas.RIGHT);
		assertEquals(920, Phone.number("betAmount"));
		tapRow("plusImage", 6);
		tapRow("plusImage", 6);
		for (int i = 0; i < 10; i++)
			Phone.gameKey(Canvas.UP);
		assertEquals(990, Phone.number("betAmount"));
		tapRow("plusImage", 3);
		assertEquals(890, Phone.number("betAmount"));

		// Confirming pays 890: chips 990 - 890 = 100, pot 40 + 890 = 930, and play passes to seat
		// 2.
		Phone.gameKey(Canvas.FIRE);
		assertEquals(100, Phone.number("chips"));
		assertEquals(930, Phone.number("pot"));
		assertEquals(890, Phone.number("currentBet"));
		assertEquals(0, Phone.number("betPanelOpen"));
		assertEquals(2, Phone.canvas.currentSeat);
	}

	@Test
	public void foldStartsTheNextHandWithTheAnteLost() throws Exception {
		newGamePlayerFirst();
		// Row 3 of the fold panel folds; the ante stays lost at 990 and the hand ends at phase 1
		// with an empty pot.
		tapRow("foldSideImage", 3);
		assertEquals(1, Phone.number("phase"));
		assertEquals(990, Phone.number("chips"));
		assertEquals(0, Phone.number("pot"));
	}

	@Test
	public void openPaysTwiceTheBetAndSettlesUnlessChipsAreShort() throws Exception {
		newGamePlayerFirst();
		Phone.set("playersLeft", new Integer(2));
		// Opening costs twice the current bet of 10; 15 chips are too few, so FIRE gives phase 6,
		// and a further FIRE returns to phase 2 with nothing paid.
		Phone.set("chips", new Long(15));
		Phone.gameKey(Canvas.DOWN);
		Phone.gameKey(Canvas.FIRE);
		assertEquals(6, Phone.number("phase"));
		Phone.gameKey(Canvas.FIRE);
		assertEquals(2, Phone.number("phase"));
		assertEquals(15, Phone.number("chips"));

		openWithTwoSeatsLeft();
		assertEquals(3, Phone.number("phase"));
		assertEquals(60, Phone.number("pot"));
		long won = Phone.number("playerWon");
		// Opening pays 20, so pot 40 + 20 = 60 and chips 990 - 20 = 970; playerWon is 1 or 0, so
		// chips end at 1030 or 970.
		assertEquals(970 + won * 60, Phone.number("chips"));
	}

	/** Checks that each card drawn at x, y in the screen shows its own cell of the sheet. */
	private static void assertCards(Image screen, Image sheet, int[] hand, int x, int y,
			int width, int height) {
		// Samples the centre pixel of each of three cards drawn side by side and the centre of the
		// sheet cell at column rank, row suit; equal colours show the right cell was drawn.
		int[] drawn = new int[1];
		int[] cell = new int[1];
		for (int i = 0; i < 3; i++) {
			screen.getRGB(drawn, 0, 1, x + width * i + width / 2, y + height / 2, 1, 1);
			sheet.getRGB(cell, 0, 1, hand[i] % 13 * width + width / 2, hand[i] / 13 * height
					+ height / 2, 1, 1);
			assertEquals(cell[0], drawn[0]);
		}
	}

	@Test
	public void cardsAreDrawnFromTheirOwnCellsOfTheSheet() throws Exception {
		int width = (int) Phone.number("cardWidth");
		int height = (int) Phone.number("cardHeight");
		Image sheet = Image.createImage(width * 13, height * 4);
		Graphics cells = sheet.getGraphics();
		for (int card = 0; card < 52; card++) {
			// Each cell gets its own colour (card * 4, 255 - card * 4, card * 2), so all 52
			// differ: card 10 is (40, 215, 20).
			cells.setColor(card * 4, 255 - card * 4, card * 2);
			cells.fillRect(card % 13 * width, card / 13 * height, width, height);
		}
		// Swapping in a renderer over this sheet lets a pixel's colour tell which card was drawn.
		Phone.set("cardRenderer", CardRenderer.create(sheet, 0, 0, sheet.getWidth(), sheet
				.getHeight(), width, height));
		int screenWidth = (int) Phone.number("screenWidth");
		int screenHeight = (int) Phone.number("screenHeight");
		int marginX = (int) Phone.number("marginX");
		int marginY = (int) Phone.number("marginY");
		int[][] hands = (int[][]) Phone.get("hands");
		Image screen = Image.createImage(screenWidth, screenHeight);
		// The player's three cards are centred across the width, shifted by marginX, and sit
		// marginY above the bottom edge.
		int playerX = marginX + (screenWidth - width * 3) / 2;
		int playerY = screenHeight - marginY - height;

		newGamePlayerFirst();
		Phone.canvas.paint(screen.getGraphics());
		assertCards(screen, sheet, hands[0], playerX, playerY, width, height);

		openWithTwoSeatsLeft();
		Phone.canvas.paint(screen.getGraphics());
		assertCards(screen, sheet, hands[0], playerX, playerY, width, height);
		// After the open, seat 4's hand is shown at the right edge, centred vertically on the
		// height of its seat image.
		assertCards(screen, sheet, hands[3], screenWidth - width * 3 - marginX, marginY
				+ screenHeight / 2 - ((Image) Phone.get("aiSeat4Image")).getHeight() / 2,
				width, height);
	}

	@Test
	public void computerTurnsRunFromTheTimerUntilThePlayerOrTheResult() throws Exception {
		Phone.menu("新 游 戏");
		Phone.set("dealerSeat", new Integer(1));
		// The deal hands control to the timer; once it stops, play stands at the result (phase 3)
		// or back at seat 1, and some computer seat either paid beyond the 40 antes or folded.
		Phone.gameKey(Canvas.FIRE);
		assertEquals(1, Phone.canvas.waitingForComputer);
		assertEquals(2, Phone.canvas.currentSeat);
		Phone.awaitTurns();
		assertEquals(0, Phone.canvas.waitingForComputer);
		long phase = Phone.number("phase");
		assertTrue(phase == 3 || phase == 2 && Phone.canvas.currentSeat == 1);
		int[] seatStatus = Phone.array("seatStatus");
		assertTrue(Phone.number("pot") > 40 || seatStatus[1] == 2 || seatStatus[2] == 2
				|| seatStatus[3] == 2);
	}

	@Test
	public void resultPressStartsTheNextHandOrTheLowChipsScreen() throws Exception {
		openWithTwoSeatsLeft();
		long chips = Phone.number("chips");
		// From the result, FIRE starts the next hand in phase 1 with chips unchanged and the pot
		// cleared.
		Phone.gameKey(Canvas.FIRE);
		assertEquals(1, Phone.number("phase"));
		assertEquals(chips, Phone.number("chips"));
		assertEquals(0, Phone.number("pot"));

		openWithTwoSeatsLeft();
		// With 5 chips, below the minimum bet of 10, a tap on the result gives phase 5 instead,
		// and a second tap opens the menu.
		Phone.set("chips", new Long(5));
		Phone.tap(1, 1);
		assertEquals(5, Phone.number("phase"));
		Phone.tap(1, 1);
		assertTrue(Phone.current() instanceof List);
	}

	@Test
	public void helpServiceAndHighScoreShowTheirMessagesThenTheMenu() throws Exception {
		// Each row is a menu label, the expected alert title and a fragment of the alert's text;
		// the high score is expected to be 0.
		String[][] messages = { { "游戏帮助", "游戏帮助", "三个相同的大于顺子" },
				{ "客服信息", "客服信息", "客服电话" }, { "最 高 分", "最高得分", "0" } };
		for (int i = 0; i < messages.length; i++) {
			Phone.menu(messages[i][0]);
			Alert alert = (Alert) Phone.current();
			assertEquals(messages[i][1], alert.getTitle());
			assertTrue(alert.getString().indexOf(messages[i][2]) >= 0);
			// A null label fires the alert's first command, which dismisses it back to the list.
			Phone.command(null);
			assertTrue(Phone.current() instanceof List);
		}
		Phone.menu("返回游戏");
		assertSame(Phone.canvas, Phone.current());
	}
}
