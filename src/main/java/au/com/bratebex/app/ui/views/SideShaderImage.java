/*
 * Draws only through a BitmapShader. When a GlideBitmapDrawable is set, its bitmap becomes a
 * clamped shader. Each draw scales that shader to cover the whole view, centres it along the
 * overflowing side and paints it into a rectangle inset one pixel on every side. onDraw does not
 * call the ImageView drawing, so nothing is drawn from any other drawable.
 */
package au.com.bratebex.app.ui.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

/**
 * Customize {@link ImageView} that draws a {@link GlideBitmapDrawable} scaled to fill
 * the view and centered, inset by one pixel on each side
 */
public class SideShaderImage extends ImageView {

    private Paint paint;
    private Matrix matrix;

    private BitmapShader shader;
    private Bitmap bitmap;

    public SideShaderImage(final Context context) {
        super(context);
        initPaint();
    }

    public SideShaderImage(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public SideShaderImage(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    /**
     * The four-argument ImageView constructor exists only from API 21.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SideShaderImage(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPaint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawShader(canvas);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);

        // For other drawables the previous bitmap and shader are kept, but drawShader checks the
        // current drawable before using them.
        if (drawable instanceof GlideBitmapDrawable) {

            bitmap = ((GlideBitmapDrawable) drawable).getBitmap();
            shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        }
    }

    private void drawShader(Canvas canvas) {

        if (getDrawable() instanceof GlideBitmapDrawable) {

            // Scales the bitmap to cover the view and centres along the overflowing side. E.g. an
            // 800x400 bitmap on a 300x300 canvas: factor 0.75, scaled width 600, horizontal offset
            // -150.
            if ((float) bitmap.getWidth() * canvas.getHeight() > (float) canvas.getWidth() * bitmap.getHeight()) {

                float factor = (float) canvas.getHeight() / (float) bitmap.getHeight();
                int horiOffset = (int) (((float) canvas.getWidth() - ((float) bitmap.getWidth() * factor)) * 0.5f);
                updateMatrix(factor, horiOffset, 0);
            } else {

                float factor = (float) canvas.getWidth() / (float) bitmap.getWidth();
                int vertOffset = (int) (((float) canvas.getHeight() - ((float) bitmap.getHeight() * factor)) * 0.5f);
                updateMatrix(factor, 0, vertOffset);
            }

            shader.setLocalMatrix(matrix);
            paint.setShader(shader);
            canvas.save();
            // The translate also moves the shader, so the image shifts one pixel down and right
            // along with the inset rectangle; save and restore keep the translation from affecting
            // later drawing.
            canvas.translate(1, 1);
            canvas.drawRect(0, 0, canvas.getWidth() - 2, canvas.getHeight() - 2, paint);
            canvas.restore();
        }
    }

    private void updateMatrix(float factor, int dx, int dy) {

        // Scaling comes first and translating second, so dx and dy are in canvas pixels, not
        // bitmap pixels.
        matrix.setScale(factor, factor);
        matrix.postTranslate(dx, dy);
    }

    private void initPaint() {

        // Called from every constructor because drawShader and updateMatrix use both objects
        // without checks.
        paint = new Paint();
        paint.setAntiAlias(true);
        matrix = new Matrix();
    }
}
