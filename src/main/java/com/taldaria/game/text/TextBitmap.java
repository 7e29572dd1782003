/*
 * Draws a span of characters into an ARGB_8888 bitmap inside a one-pixel transparent border,
 * copies the pixels into a byte array, and uploads a rectangle of them to an atlas. renderText or
 * renderTextTo must run before uploadTexture, which sends whatever the last render left in the
 * array. With its own bitmap, rows are this.width pixels wide and must be packed down to the
 * upload width. Without one, the caller's bitmap matches the upload size, so the rows are already
 * packed.
 */
package com.taldaria.game.text;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.taldaria.game.graphics.Bounds;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import javax.microedition.khronos.opengles.GL10;

public final class TextBitmap
{
    private int width;
    private int height;
    private int padding;
    private boolean hasCanvas;
    private byte[] pixels;
    private Bitmap bitmap;
    private Canvas canvas;
    private ByteBuffer pixelBuffer;

    public TextBitmap(int width)
    {
        // One-argument form: 50 pixels high, with its own reusable bitmap.
        this(width, 50, true);
    }

    public TextBitmap(int width, int height, boolean hasCanvas)
    {
        this.width = width;
        this.height = height;
        this.padding = 1;
        this.hasCanvas = hasCanvas;

        if (hasCanvas)
        {
            // 无论文本有多长/多短
            // 均使用相同的宽度和高度的Bitmap, 目的是重复利用Bitmap
            this.bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            this.canvas = new Canvas(this.bitmap);
        }
        else
        {
            this.canvas = new Canvas();
        }

        // Four bytes per ARGB_8888 pixel over the whole width by height.
        this.pixels = new byte[(width * height) << 2];
        this.pixelBuffer = ByteBuffer.wrap(pixels);
    }

    public final int innerWidth()
    {
        // Width left for text inside the border; a 128-wide page leaves 126.
        return width - padding * 2;
    }

    public final void renderText(char[] chars, int start, int end, int y, Paint paint)
    {
        this.bitmap.eraseColor(0x00000000);
        // The text starts padding pixels in from the left, with its baseline at y plus padding, so
        // the glyphs stay inside the border.
        this.canvas.drawText(chars, start, (end - start), padding, y + padding, paint);

        ByteBuffer pixelBuffer = this.pixelBuffer;
        ((Buffer) pixelBuffer).clear();
        this.bitmap.copyPixelsToBuffer(pixelBuffer);
    }

    public final void renderTextTo(Bitmap bitmapToRender, char[] chars, int start, int end, int y, Paint paint)
    {
        bitmapToRender.eraseColor(0x00000000);
        this.canvas.setBitmap(bitmapToRender);
        this.canvas.drawText(chars, start, (end - start), padding, y + padding, paint);

        ByteBuffer pixelBuffer = this.pixelBuffer;
        ((Buffer) pixelBuffer).clear();
        bitmapToRender.copyPixelsToBuffer(pixelBuffer);
    }

    public final void uploadTexture(
        Bounds atlasTexture, GL10 gl, int x, int y, int width, int height)
    {
        int padding = this.padding;
        int srcWidth = this.width;
        int dstWidth = width + (padding * 2);
        int dstHeight = height + (padding * 2);
        int lineSize = ((dstWidth) << 2);

        int src = srcWidth;
        int dst = dstWidth;
        byte[] pixels = this.pixels;

        // 按上传宽度紧凑排列各行像素
        for (int h = 1; h < dstHeight && hasCanvas; h++)
        {
            // Row 0 is already in place, and row h moves from pixel h * srcWidth to h * dstWidth;
            // with srcWidth 128 and width 30, dstWidth is 32, so row 1 moves from byte 512 to byte
            // 128.
            System.arraycopy(pixels, (src << 2), pixels, (dst << 2), lineSize);
            src += srcWidth;
            dst += dstWidth;
        }

        ((Buffer) this.pixelBuffer).flip();
        // dstHeight rows of dstWidth pixels, packed by the loop or, after renderTextTo, already.
        ((Buffer) this.pixelBuffer).limit(((dstWidth * dstHeight) << 2));
        // The region grows by the padding on every side, so the transparent border is uploaded
        // together with the glyphs.
        atlasTexture.uploadRegion(
            gl, this.pixelBuffer, x - padding, y - padding, width + padding * 2, height + padding * 2);
    }
}
// =============================================================================
