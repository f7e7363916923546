/*
 * Draws a row of ten square block images as a stepped progress bar, with one filled block laid
 * over the background for each tenth of progress reached. Each onDraw pass decodes both block
 * images, scales them to a fixed block size, and centres the row horizontally. Callers set
 * progress and invalidate the view to redraw it. The companion scaleBitmap does the resizing.
 */
package com.torteren.hiveproxy.open.custom

import app.util.AppUtils
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import com.torteren.hiveproxy.R

class MyProgress(context: Context, attrs: AttributeSet?) : View(context, attrs, 0) {

    /**
     * Read against max on each draw; filled blocks are floor(progress * 10 / max).
     */
    var progress = 0
    val max = 100

    var reSizeBitmapBg:Bitmap? = null
    var reSizeBitmapProcess:Bitmap? = null

    val paintBg = Paint()
    val paintProcess = Paint()

    var competeCallback: (() -> Unit)? = null

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // With blockLength 72 and margin 24, ten blocks span 24*9 + 72*10 = 936 px, so a 1080 px
        // view starts the row at 72.
        val blockLength = AppUtils.dpToPx(24)
        val margin = AppUtils.dpToPx(8)

        // Center ten blocks; fall back to the width of eight blocks if ten don't fit
        var blockStartX = (width - (margin * 9 + blockLength * 10)) / 2
        if (blockStartX < 0) {
            blockStartX = (width - (margin * 7 + blockLength * 8)) / 2
        }

        val bitmapBg = BitmapFactory.decodeResource(resources, R.mipmap.icon_progress_bg)
        val resizedBg = scaleBitmap(bitmapBg, blockLength, blockLength)

        val bitmapProcess = BitmapFactory.decodeResource(resources, R.mipmap.icon_progress)
        val resizedProcess = scaleBitmap(bitmapProcess, blockLength, blockLength)

        // Integer division drops partial tenths, so progress 57 gives 570 / 100 = 5 filled blocks,
        // and 9 gives none.
        val processSize = progress*10/max

        //背景
        for(index in 0..9) {
            // Blocks step by block width plus margin; the target rect spans the full view height,
            // so images stretch vertically to fit.
            val leftX = blockStartX + (resizedBg.width+margin) * index
            canvas.drawBitmap(
                resizedBg,
                Rect(0, 0, resizedBg.width, resizedBg.height),
                Rect(leftX, 0, resizedBg.width + leftX, height), paintBg
            )
        }

        //进度条
        for(index in 0..<processSize) {
            val leftX = blockStartX + (resizedBg.width+margin) * index
            canvas.drawBitmap(
                resizedProcess,
                Rect(0, 0, resizedBg.width, resizedBg.height),
                Rect(leftX, 0, resizedBg.width + leftX, height), paintProcess
            )
        }
    }

    companion object {
        @JvmStatic
        fun scaleBitmap(bitmap: Bitmap, desWidth:Int, desHeight:Int): Bitmap {
            val width = bitmap.width
            val height = bitmap.height

            val scaleHeight = desHeight.toFloat() / height
            val scaleWidth = desWidth.toFloat() / width

            val matrix = Matrix()
            matrix.postScale(scaleWidth, scaleHeight)

            return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false)
        }
    }

}
