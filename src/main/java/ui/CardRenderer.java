/*
 * Maps a card number to one cell of a sheet region and draws that cell untransformed at the
 * position and anchor given.
 */
package ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Draws card faces from a sheet. The region x, y, width, height of the sheet holds cells of one
 * card's size, left to right, then top to bottom; card n is drawn from cell n.
 */
public class CardRenderer {
	private Image sheet;
	private int regionX;
	private int regionY;
	private int cardWidth;
	private int cardHeight;
	// 每行的牌数
	private int columns;

	private CardRenderer(Image sheet, int regionX, int regionY, int regionWidth,
			int cardWidth, int cardHeight) {
		this.sheet = sheet;
		this.regionX = regionX;
		this.regionY = regionY;
		this.cardWidth = cardWidth;
		this.cardHeight = cardHeight;
		// Integer division drops any partial column: a region 130 wide with cards 10 wide gives 13
		// columns.
		columns = regionWidth / cardWidth;
	}

	public static CardRenderer create(Image sheet, int x, int y, int width,
			int height, int cardWidth, int cardHeight) {
		return new CardRenderer(sheet, x, y, width, cardWidth, cardHeight);
	}

	// 绘制一张牌
	public void drawCard(Graphics graphics, int card, int x, int y, int anchor) {
		// Card n sits at column n % columns and row n / columns; with 13 columns, card 27 is
		// column 1, row 2, so it is drawn from regionX + cardWidth, regionY + 2 * cardHeight.
		graphics.drawRegion(sheet, regionX + card % columns * cardWidth, regionY
				+ card / columns * cardHeight, cardWidth, cardHeight,
				Sprite.TRANS_NONE, x, y, anchor);
	}
}
