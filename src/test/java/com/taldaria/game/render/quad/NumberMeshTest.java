/*
 * Checks that NumberMesh shows an integer as one textured quad per digit, taken from a row of
 * glyph cells in a Bounds, with optional prefix and suffix glyphs. It also checks how Bounds lays
 * out each cell's texture coordinates. Two helpers compare bytes directly: one reads the mesh's
 * private buffer, and the other cuts the expected cells from Bounds.quadBytes, 48 bytes per quad.
 */
package com.taldaria.game.render.quad;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.taldaria.game.graphics.Bounds;
import com.taldaria.game.scene.TexturedNode;
import com.taldaria.game.texture.Texture;

import java.nio.ByteBuffer;

import org.junit.Test;

public class NumberMeshTest {

	/**
	 * Reads TexturedNode's private texCoords buffer by reflection. duplicate() has its own
	 * position, so reading the first quads * 48 bytes leaves the mesh's buffer position as it was.
	 */
	static byte[] texCoords(NumberMesh mesh, int quads) throws Exception {
		java.lang.reflect.Field field = TexturedNode.class.getDeclaredField("texCoords");
		field.setAccessible(true);
		byte[] out = new byte[quads * 48];
		((ByteBuffer) field.get(mesh)).duplicate().get(out);
		return out;
	}

	/**
	 * Copies each named cell's 48-byte block out of glyphs.quadBytes, in the order given, to build
	 * the bytes the mesh should hold.
	 */
	static byte[] cells(Bounds glyphs, int... cells) {
		byte[] out = new byte[cells.length * 48];
		for (int i = 0; i < cells.length; i++) {
			System.arraycopy(glyphs.quadBytes, cells[i] * 48, out, i * 48, 48);
		}
		return out;
	}

	@Test
	public void showsDigitsWithPrefixAndSuffix() throws Exception {
		// digits 0-9, then a prefix and a suffix glyph, 16 x 20 each
		Bounds glyphs = new Bounds(new Texture(null, 256, 64), 0, 0, 192, 20, 12, 1);
		NumberMesh mesh = new NumberMesh(glyphs, 2, 6);
		assertEquals(16f, mesh.getWidth(), 0f);

		mesh.setValue(407);
		assertArrayEquals(cells(glyphs, 4, 0, 7), texCoords(mesh, 3));
		// Three 16-unit glyphs with a 2-unit gap between neighbours: 3 * 16 + 2 * 2 = 52.
		assertEquals(3 * 18 - 2, mesh.getWidth(), 0f);

		mesh.prefix = 10;
		mesh.suffix = 11;
		mesh.setValue(-5);
		assertArrayEquals(cells(glyphs, 10, 0, 11), texCoords(mesh, 3));
		mesh.setValue(9021);
		assertEquals(9021, mesh.value);
		// digits holds glyph indexes, with the prefix first, the suffix last and the value's
		// digits from the most significant: 9021 gives 10, 9, 0, 2, 1, 11.
		assertArrayEquals(new int[] { 10, 9, 0, 2, 1, 11 }, mesh.digits);
		assertEquals(6 * 18 - 2, mesh.getWidth(), 0f);

		// cells go row by row; v counts down from the top of the image
		Bounds grid = new Bounds(new Texture(null, 64, 64), 0, 0, 64, 64, 2, 2);
		// Cell 3 of a 2x2 grid is in the second row and second column, so its coordinates start at
		// u 0.5, v 0.5. The floats are read in native order, as they are stored.
		java.nio.FloatBuffer cell3 = ByteBuffer.wrap(grid.quadBytes, 3 * 48, 48).order(java.nio.ByteOrder.nativeOrder()).asFloatBuffer();
		assertEquals(0.5f, cell3.get(0), 0f);
		assertEquals(0.5f, cell3.get(1), 0f);
		assertEquals(1f, cell3.get(3), 0f);
	}
}
