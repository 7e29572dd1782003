/*
 * Checks how SceneNode maps fractions of its width and height to positions around its pivot, how
 * scale acts about that pivot and is undone by toLocal, and how LayoutHelper places one node
 * against fractions of another.
 */
package com.taldaria.game.scene;

import static org.junit.Assert.assertEquals;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;

public class Transform2DTest {

	static SceneNode node(float width, float height) {
		SceneNode node = new SceneNode() {
			public void draw(GL10 gl) {
			}
		};
		node.width = width;
		node.height = height;
		return node;
	}

	@Test
	public void mapsFractionsAndAligns() {
		SceneNode node = node(100, 50);
		node.setPivot(0.5f, 0.5f);
		node.alignTo(0.5f, 0.5f, 200, 100);
		assertEquals(200f, node.x, 0f);
		// With the pivot in the middle and x at 200, the left edge is 200 - 100 * 0.5 = 150.
		assertEquals(150f, node.getLeft(0), 0f);
		assertEquals(250f, node.getLeft(1), 0f);
		assertEquals(125f, node.getTop(1), 0f);
		assertEquals(200f, node.getCenterX(), 0f);
		assertEquals(100f, node.getCenterY(), 0f);

		// scale acts about x, y; toLocal undoes it
		node.setScale(2, 2);
		// Scaling by 2 about x = 200 moves the right edge from 250 to 200 + 50 * 2 = 300.
		assertEquals(300f, node.getLeft(1), 0f);
		assertEquals(0f, node.toLocalX(node.getLeft(0)), 0.001f);
		assertEquals(50f, node.toLocalY(node.getTop(1)), 0.001f);

		// the top-right corner of one node on the lower-left of another
		SceneNode anchor = node(40, 40);
		SceneNode badge = node(10, 10);
		// Fraction (1, 1) of the badge goes onto fraction (0, 0) of the anchor, so the badge's
		// getLeft(1) and getTop(1) both land at 0.
		LayoutHelper.attachTo(badge, 1, 1, anchor, 0, 0);
		assertEquals(0f, badge.getLeft(1), 0f);
		assertEquals(0f, badge.getTop(1), 0f);
		LayoutHelper.centerOn(badge, 0, anchor);
		assertEquals(20f, badge.getCenterX(), 0f);
		assertEquals(20f, badge.getTop(0), 0f);
	}
}
