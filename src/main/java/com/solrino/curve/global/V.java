/*
 * Static helpers that act on Android views: they set visibility and text, load drawable resources
 * as bitmaps into image content or backgrounds, free those bitmaps, tear down view trees, show or
 * hide the soft keyboard, and size a ListView to fit its rows. Most methods catch
 * RuntimeException, Exception and often OutOfMemoryError and hand them to L.e or L.check, so the
 * caller gets no exception and, where a value is returned, gets a default or partial result.
 * Resource decoding reads through D.c and goes through readBitMap or resizeBitmap. Several loaders
 * repeat a failed step once or twice after OutOfMemoryError, and some call releaseImageBitmap or
 * releaseBackground before decoding.
 */
package com.solrino.curve.global;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Layout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrino.curve.customization.MPImageButton;
import com.solrino.curve.customization.MPImageView;

import java.io.InputStream;

/**
 * @Description 对View的工具集中处理封装
 */
public class V {

    /**
     * 设置view是否显示或者隐藏
     * 
     * @param v
     * @param visiable
     *            如:View.VISIBLE等
     * @return void
     */
    public static void setVisibility(View v, int visiable) {
        try {
            // A null view, or one already in the requested state, is left alone.
            if (v != null && v.getVisibility() != visiable) {
                v.setVisibility(visiable);
            }
        } catch (RuntimeException e) {
            L.e(e);
        } catch (Exception e) {
            L.e(e);
        }
    }

    /**
     * 设置View显示的文字,比如Button、textView等
     * 
     * @param v
     * @param stringId
     * @return void
     */
    public static void setText(TextView v, int stringId) {
        // A null view is ignored. An unknown resource id makes TextView throw
        // Resources.NotFoundException, which is caught below and never reaches the caller.
        if (v == null) {
            return;
        }
        try {
            v.setText(stringId);
        } catch (RuntimeException e) {
            L.e(e);
        } catch (Exception e) {
            L.e(e);
        }
    }

    /**
     * Same guard and catching as the resource-id overload, but the string is passed to setText as
     * given.
     */
    public static void setText(TextView v, String string) {
        if (v == null) {
            return;
        }
        try {
            v.setText(string);
        } catch (RuntimeException e) {
            L.e(e);
        } catch (Exception e) {
            L.e(e);
        }
    }

    /**
     * @param resId
     */
    public static void setBackgroundDrawable(Context c, ImageView image, int resId) {
        Drawable d = null;
        try {
            // The foreground image is cleared first, so the view ends up showing only the resource
            // as its background. A null image or context raises NullPointerException, which is
            // caught as a RuntimeException.
            image.setImageDrawable(null);
            d = c.getResources().getDrawable(resId);
            image.setBackgroundDrawable(d);
        } catch (OutOfMemoryError eg) {
            L.e(eg);
            // On OutOfMemoryError the same three steps run once more. A second failure only goes
            // to L.e.
            try {
                image.setImageDrawable(null);
                d = c.getResources().getDrawable(resId);
                image.setBackgroundDrawable(d);
            } catch (OutOfMemoryError efg) {
                L.e(efg);
            } catch (RuntimeException e) {
                L.e(e);
            } catch (Exception e) {
                L.e(e);
            }
        } catch (RuntimeException e) {
            L.e(e);
        } catch (Exception e) {
            L.e(e);
        }
    }

    /**
     * @param resId
     */
    public static void setBackgroundDrawable(Context c, ImageButton btn, int resId) {
        Drawable d = null;
        try {
            // Same sequence and single retry as the ImageView version. Because ImageButton extends
            // ImageView, this overload is chosen only when the argument's static type is
            // ImageButton.
            btn.setImageDrawable(null);
            d = c.getResources().getDrawable(resId);
            btn.setBackgroundDrawable(d);
        } catch (OutOfMemoryError efg) {
            L.e(efg);
            try {
                btn.setImageDrawable(null);
                d = c.getResources().getDrawable(resId);
                btn.setBackgroundDrawable(d);
            } catch (OutOfMemoryError effg) {
                L.e(effg);
            } catch (RuntimeException e) {
                L.e(e);
            } catch (Exception e) {
                L.e(e);
            }
        } catch (RuntimeException e) {
            L.e(e);
        } catch (Exception e) {
            L.e(e);
        }

    }

    /**
     * @param bgg
     * @param newWidth
     * @param newHeight
     * @return Bitmap
     */
    public static Bitmap resizeBitmap(Bitmap bgg, int newWidth, int newHeight, boolean isrecycler) {
        // Returns the scaled copy. If every attempt fails it returns the source, or null when bgg
        // is null, because that NullPointerException is caught. Each axis is scaled on its own, so
        // the aspect ratio is not kept: a 200x100 source asked for 100x100 gets scaleWidth 0.5 and
        // scaleHeight 1.0. The final true asks createBitmap to filter while scaling.
        Bitmap resizedtorBitmap = null;
        try {
            int oriWidth = bgg.getWidth();
            int oriHeight = bgg.getHeight();

            // The float cast keeps fractional scales. Integer division would turn 100 / 200 into
            // 0.
            float scaleWidth = ((float) newWidth) / oriWidth;
            float scaleHeight = ((float) newHeight) / oriHeight;

            Matrix matrix = new Matrix();
            matrix.setScale(scaleWidth, scaleHeight);
            resizedtorBitmap = Bitmap.createBitmap(bgg, 0, 0, oriWidth, oriHeight, matrix, true);

            // createBitmap may hand back the source itself, which must not be recycled then
            if (isrecycler && resizedtorBitmap != bgg) {
                if (!bgg.isRecycled()) {
                    bgg.recycle();
                }
            }
            // From here bgg refers to the result, so the return hands back the scaled copy. If an
            // attempt throws before this line, bgg still holds the source.
            bgg = resizedtorBitmap;
        } catch (OutOfMemoryError e) {
            // The second and third attempts repeat the same steps. Each runs only if the one
            // before it threw OutOfMemoryError, and the last failure is only passed to L.e.
            L.e(e);
            try {
                int oriWidth = bgg.getWidth();
                int oriHeight = bgg.getHeight();

                float scaleWidth = ((float) newWidth) / oriWidth;
                float scaleHeight = ((float) newHeight) / oriHeight;

                Matrix matrix = new Matrix();
                matrix.setScale(scaleWidth, scaleHeight);
                resizedtorBitmap = Bitmap.createBitmap(bgg, 0, 0, oriWidth, oriHeight, matrix, true);

                if (isrecycler && resizedtorBitmap != bgg) {
                    if (!bgg.isRecycled()) {
                        bgg.recycle();
                    }
                }
                bgg = resizedtorBitmap;
            } catch (OutOfMemoryError e1) {
                L.e(e1);
                try {
                    int oriWidth = bgg.getWidth();
                    int oriHeight = bgg.getHeight();

                    float scaleWidth = ((float) newWidth) / oriWidth;
                    float scaleHeight = ((float) newHeight) / oriHeight;

                    Matrix matrix = new Matrix();
                    matrix.setScale(scaleWidth, scaleHeight);
                    resizedtorBitmap = Bitmap.createBitmap(bgg, 0, 0, oriWidth, oriHeight, matrix, true);

                    if (isrecycler && resizedtorBitmap != bgg) {
                        if (!bgg.isRecycled()) {
                            bgg.recycle();
                        }
                    }
                    bgg = resizedtorBitmap;
                } catch (OutOfMemoryError e2) {
                    L.e(e2);
                } catch (RuntimeException e2) {
                    L.e(e2);
                } catch (Exception e2) {
                    L.e(e2);
                }
            } catch (RuntimeException e1) {
                L.e(e1);
            } catch (Exception e1) {
                L.e(e1);
            }
        } catch (RuntimeException e) {
            L.e(e);
        } catch (Exception e) {
            L.e(e);
        }
        return bgg;
    }

    public static void setImageResource(ImageView v, int resId, int wantwidth, int wantheight) {
        Bitmap bgg = null;

        try {
            v.setDrawingCacheEnabled(true);
            // The old drawing-cache bitmap is released before the new decode. Then the full-size
            // decode is scaled by resizeBitmap, which recycles it once a separate copy exists.
            // Unlike the two-argument overload, OutOfMemoryError here goes to L.check and is not
            // retried.
            releaseImageBitmap(v);
            bgg = BitmapFactory.decodeResource(D.c.getResources(), resId);
            bgg = resizeBitmap(bgg, wantwidth, wantheight, true);
            v.setImageBitmap(bgg);
            v.setDrawingCacheEnabled(false);

        } catch (OutOfMemoryError e) {
            L.check("OutOfMemoryError");
        } catch (RuntimeException e) {
            L.e(e);
        } catch (Exception e) {
            L.e(e);
        }
    }

    public static void setImageResource(ImageView v, int resId) {
        Bitmap bgg = null;

        try {
            v.setDrawingCacheEnabled(true);
            releaseImageBitmap(v);
            // readBitMap catches its own errors and returns null when all of its attempts fail.
            // That null is then handed to setImageBitmap.
            bgg = readBitMap(D.c, resId);
            v.setImageBitmap(bgg);
            v.setDrawingCacheEnabled(false);

        } catch (OutOfMemoryError g) {
            L.check("OutOfMemoryError");
            L.e(g);
            try {
                v.setDrawingCacheEnabled(true);
                // The null check skips a second decode when the bitmap was already read and only
                // setImageBitmap failed. The third attempt below follows the same rule.
                if (bgg == null) {
                    bgg = readBitMap(D.c, resId);
                }
                v.setImageBitmap(bgg);
                v.setDrawingCacheEnabled(false);
            } catch (OutOfMemoryError gg) {
                L.check("OutOfMemoryError");
                L.e(gg);
                try {
                    v.setDrawingCacheEnabled(true);
                    if (bgg == null) {
                        bgg = readBitMap(D.c, resId);
                    }
                    v.setImageBitmap(bgg);
                    v.setDrawingCacheEnabled(false);
                } catch (OutOfMemoryError ggg) {
                    L.check("OutOfMemoryError");
                    L.e(ggg);
                } catch (RuntimeException e) {
                    L.e(e);
                } catch (Exception e) {
                    L.e(e);
                }
            } catch (RuntimeException e) {
                L.e(e);
            } catch (Exception e) {
                L.e(e);
            }
        } catch (RuntimeException e) {
            L.e(e);
        } catch (Exception e) {
            L.e(e);
        }
    }

    public static void setImageBackgroundResource(ImageView v, int resId, int wantwidth, int wantheight) {
        Bitmap bgg = null;
        Bitmap tmpbgg = null;
        try {
            // The unscaled decode is held in tmpbgg, and resizeBitmap recycles it once a separate
            // scaled copy exists. The view's current background is not released first.
            tmpbgg = BitmapFactory.decodeResource(D.c.getResources(), resId);
            bgg = resizeBitmap(tmpbgg, wantwidth, wantheight, true);
            v.setBackgroundDrawable(new BitmapDrawable(bgg));
        } catch (OutOfMemoryError g) {
            L.e(g);
            try {
                // Each step is redone only if its result is still null, so an OutOfMemoryError
                // from building or setting the drawable does not cause a fresh decode. This block
                // is the only retry.
                if (tmpbgg == null) {
                    tmpbgg = BitmapFactory.decodeResource(D.c.getResources(), resId);
                }
                if (bgg == null) {
                    bgg = resizeBitmap(tmpbgg, wantwidth, wantheight, true);
                }

                v.setBackgroundDrawable(new BitmapDrawable(bgg));
            } catch (OutOfMemoryError gg) {
                L.e(gg);
            } catch (RuntimeException e) {
                L.e(e);
            } catch (Exception e) {
                L.e(e);
            }

        } catch (RuntimeException e) {
            L.e(e);
        } catch (Exception e) {
            L.e(e);
        }
    }

    public static int openKeyBoard(Handler mHandler, final Context c, final EditText keyWordEditText) {
        int pos = 0;
        try {
            // The request is posted to mHandler and runs on that handler's thread after this
            // method returns. Flag 0 asks showSoftInput for the keyboard with neither
            // SHOW_IMPLICIT nor SHOW_FORCED.
            mHandler.post(new Runnable() {
                public void run() {

                    try {
                        InputMethodManager imm = (InputMethodManager) c
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(keyWordEditText, 0);
                    } catch (RuntimeException e) {
                        L.e(e);
                    } catch (Exception e) {
                        L.e(e);
                    }
                }
            });
        } catch (RuntimeException e) {
            L.e(e);
        } catch (Exception e) {
            L.e(e);
        }
        // pos is never changed, so the method always returns 0, whether or not the keyboard
        // appears.
        return pos;
    }

    public static int closeKeyBoard(Handler mHandler, final Context c, final EditText keyWordEditText) {
        int pos = 0;
        try {

            // A null field returns 0 before anything is posted, because the posted task needs the
            // field's window token.
            if (keyWordEditText == null) {
                return pos;
            }
            mHandler.post(new Runnable() {
                public void run() {
                    try {
                        // The service is looked up through D.c, not through the c parameter. The
                        // window token is read when the task runs, and it is null if the field is
                        // not attached to a window at that moment.
                        InputMethodManager imm = (InputMethodManager) D.c
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(keyWordEditText.getWindowToken(), 0);
                    } catch (RuntimeException e) {
                        L.e(e);
                    } catch (Exception e) {
                        L.e(e);
                    }
                }

            });
        } catch (RuntimeException e) {
            L.e(e);
        } catch (Exception e) {
            L.e(e);
        }
        // Every path returns 0.
        return pos;
    }

    public static void setEditTextSelectionPosition(Handler mHandler, final EditText et, final int start) {
        // setSelection runs 200 ms later on mHandler's thread. start must lie between 0 and the
        // text length at that time; otherwise setSelection throws IndexOutOfBoundsException, which
        // is caught inside the task. A null handler is not caught and reaches the caller.
        mHandler.postDelayed(new Runnable() {

            public void run() {
                try {
                    et.setSelection(start);
                } catch (RuntimeException e) {
                    L.e(e);
                } catch (Exception e) {
                    L.e(e);
                } 

            }
        }, 200);
    }

    public static void releaseImageBitmap(ImageView container) {

        try {
            // Any drawing cache is destroyed, and then the cache is requested again. If that
            // yields a live bitmap, the view is pointed at no image before the bitmap is recycled,
            // so it does not draw recycled pixels. RuntimeException is dropped without reaching
            // L.e.
            if (container.isDrawingCacheEnabled()) {
                container.destroyDrawingCache();
            }
            Bitmap b = container.getDrawingCache();
            if (b != null && !b.isRecycled()) {
                container.setImageBitmap(null);
                b.recycle();
            }
        } catch (RuntimeException e) {
        } catch (Exception e) {
            L.e(e);
        }
    }

    public static void releaseImageBitmap(MPImageView container) {

        try {
            // Same steps as the ImageView version, applied to an MPImageView.
            if (container.isDrawingCacheEnabled()) {
                container.destroyDrawingCache();
            }
            Bitmap b = container.getDrawingCache();
            if (b != null && !b.isRecycled()) {
                container.setImageBitmap(null);
                b.recycle();
            }
        } catch (RuntimeException e) {
        } catch (Exception e) {
            L.e(e);
        }
    }

    /**
     * @param lv
     * @return void
     */
    public static void setListViewHeight(ListView lv) {
        // 获取ListView的适配器
        ListAdapter la = lv.getAdapter();
        // Without an adapter, the height is left unchanged.
        if (null == la) {
            return;
        }
        // 定义总高度
        int totalHeight = 0;
        // 取出所有子项计算高度
        int len = la.getCount();
        // Each row is built fresh with a null convertView. measure(0, 0) passes a size of 0 in
        // UNSPECIFIED mode, so each row reports its natural height.
        for (int i = 0; i < len; i++) {
            View item = la.getView(i, null, lv);
            item.measure(0, 0);
            totalHeight += item.getMeasuredHeight();
        }
        // 为了去除最后一条分割线的高度
        ViewGroup.LayoutParams lp = lv.getLayoutParams();
        // Dividers sit only between rows, so there are len - 1 of them. For example, three rows of
        // 40 px with a 2 px divider give 120 + 2 * 2 = 124. The ListView must already have layout
        // params. Nothing in this method is caught, so a null list or null params throws to the
        // caller.
        lp.height = totalHeight + lv.getDividerHeight() * (len - 1);
        lv.setLayoutParams(lp);
    }

    public static float[] getEditTextCursorXY(EditText et) {
        float[] xy = new float[2];
        try {
            // A null field returns {0, 0}. A field that has not been laid out has no Layout yet,
            // so the NullPointerException that follows is caught and the zero-filled array is
            // returned.
            if (et == null) {
                xy[0] = 0;
                xy[1] = 0;
                return xy;
            }
            int pos = et.getSelectionStart();
            Layout layout = et.getLayout();
            int line = layout.getLineForOffset(pos);
            int baseline = layout.getLineBaseline(line);
            int ascent = layout.getLineAscent(line);
            float x = layout.getPrimaryHorizontal(pos);
            xy[0] = x;
            // Line ascent is negative, so baseline + ascent is the top of the cursor's line:
            // baseline 40 with ascent -30 gives y = 10. Both coordinates are in the text layout's
            // frame, with no padding or scroll offset added.
            xy[1] = baseline + ascent;
            return xy;
        } catch (OutOfMemoryError e) {
        } catch (RuntimeException e) {
            L.e(e);
        } catch (Exception e) {
            L.e(e);
        }
        return xy;
    }

    public static void releaseBackground(View v) {
        BitmapDrawable background;
        try {
            if (v.getBackground() == null) {
                return;
            }
            // Only BitmapDrawable backgrounds are released; other drawables stay on the view. The
            // background is detached with setBackgroundResource(0) before its bitmap is recycled,
            // so the view stops drawing it. Clearing the callback drops the drawable's reference
            // back to the view.
            if (v.getBackground() instanceof BitmapDrawable) {
                background = (BitmapDrawable) v.getBackground();
                v.setBackgroundResource(0);

                background.setCallback(null);
                if (background.getBitmap() != null && !background.getBitmap().isRecycled()) {
                    background.getBitmap().recycle();
                }
                // Collection is requested after each release. Both calls are only hints to the
                // runtime.
                System.gc();
                Runtime.getRuntime().gc();
            }

        } catch (OutOfMemoryError gg) {

        } catch (RuntimeException e) {
            L.e(e);
        } catch (Exception e) {
            L.e(e);
        }
    }

    public static Bitmap readBitMap(Context context, int resId) {
        Bitmap bitmap = null;
        InputStream is = null;
        BitmapFactory.Options opt = null;
        try {
            try {
                // Decoding uses RGB_565, which takes two bytes per pixel instead of ARGB_8888's
                // four and drops any alpha channel. The bitmap is also marked purgeable with
                // shared input. The method returns null if every attempt fails.
                opt = new BitmapFactory.Options();
                opt.inPreferredConfig = Bitmap.Config.RGB_565;
                opt.inPurgeable = true;
                opt.inInputShareable = true;
                is = context.getResources().openRawResource(resId);
                bitmap = BitmapFactory.decodeStream(is, null, opt);
            } catch (OutOfMemoryError gg) {
                L.e(gg);
                // The stream from the failed attempt is closed before a new one is opened for the
                // retry.
                if (is != null) {
                    try {
                        is.close();
                    } catch (Exception e2) {
                        L.e(e2);
                    }
                }
                try {
                    if (opt == null) {
                        opt = new BitmapFactory.Options();
                    }
                    opt.inPreferredConfig = Bitmap.Config.RGB_565;
                    opt.inPurgeable = true;
                    opt.inInputShareable = true;
                    is = context.getResources().openRawResource(resId);
                    bitmap = BitmapFactory.decodeStream(is, null, opt);
                    // After the second decode, its stream is closed and a third decode runs from a
                    // new stream. bitmap keeps the second result if the third decode throws, and
                    // takes the third result otherwise.
                    try {
                        if (is != null) {
                            try {
                                is.close();
                            } catch (Exception e2) {
                                L.e(e2);
                            }
                        }
                        opt.inPreferredConfig = Bitmap.Config.RGB_565;
                        opt.inPurgeable = true;
                        opt.inInputShareable = true;
                        is = context.getResources().openRawResource(resId);
                        bitmap = BitmapFactory.decodeStream(is, null, opt);
                    } catch (OutOfMemoryError gg3) {
                        L.e(gg3);
                    } catch (RuntimeException e2) {
                        L.e(e2);
                    } catch (Exception e2) {
                        L.e(e2);
                    }
                } catch (OutOfMemoryError gg2) {
                    L.e(gg2);
                } catch (RuntimeException e2) {
                    L.e(e2);
                } catch (Exception e2) {
                    L.e(e2);
                }
            } catch (RuntimeException e) {
                L.e(e);
            } catch (Exception e) {
                L.e(e);
            }
            // The return value is fixed before finally runs. finally closes only the most recently
            // opened stream; earlier streams were closed on the retry paths.
            return bitmap;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    L.e(e);
                }
            }
        }
    }

    public static void setBackgrountResource(View v, int resId) {
        Bitmap bm = null;
        BitmapDrawable bd = null;
        try {
            // The old bitmap background is recycled before the new one is decoded, so both are not
            // held together.
            if (v.getBackground() != null) {
                releaseBackground(v);
            }
            bm = readBitMap(D.c, resId);
            bd = new BitmapDrawable(bm);
            v.setBackgroundDrawable(bd);
        } catch (OutOfMemoryError gg) {
            L.e(gg);
            try {
                // As in the other loaders, a retry redoes only the steps whose result is still
                // null. There are two retries.
                if (bm == null) {
                    bm = readBitMap(D.c, resId);
                }
                if (bd == null) {
                    bd = new BitmapDrawable(bm);
                }
                v.setBackgroundDrawable(bd);
            } catch (OutOfMemoryError ggg) {
                L.e(ggg);
                try {
                    if (bm == null) {
                        bm = readBitMap(D.c, resId);
                    }
                    if (bd == null) {
                        bd = new BitmapDrawable(bm);
                    }
                    v.setBackgroundDrawable(bd);
                } catch (OutOfMemoryError effe) {
                    L.e(effe);
                } catch (RuntimeException e) {
                    L.e(e);
                } catch (Exception e) {
                    L.e(e);
                }
            } catch (RuntimeException e) {
                L.e(e);
            } catch (Exception e) {
                L.e(e);
            }

        } catch (RuntimeException e) {
            L.e(e);
        } catch (Exception e) {
            L.e(e);
        }
    }

    public static void unbindDrawables(View view) {
        // Recursively detaches a view tree. A null view ends that branch.
        if (view == null) {
            return;
        }
        try {
            if (view.getBackground() != null) {
                // Clearing the callback comes first and applies to any background type. Recycling
                // and resetting to resource 0 apply only to a BitmapDrawable whose bitmap is still
                // live.
                view.getBackground().setCallback(null);
                if ((view.getBackground() instanceof BitmapDrawable)
                        && (((BitmapDrawable) view.getBackground()).getBitmap() != null)
                        && (!((BitmapDrawable) view.getBackground()).getBitmap().isRecycled())) {
                    // Errors while recycling are caught here so that setBackgroundResource(0)
                    // below still runs. NullPointerException and plain Exception are dropped
                    // without L.e.
                    try {
                    	((BitmapDrawable) view.getBackground()).getBitmap().recycle();
                    } catch (NullPointerException e) {
					} catch (RuntimeException e) {
                        L.e(e);
                    } catch (Exception e) {
                    }
                    view.setBackgroundResource(0);
                }

                // Image bitmaps are released only inside this background check, so an image view
                // with no background keeps its image. Only the first matching instanceof branch
                // runs.
                if (view instanceof MPImageView) {
                    if (view != null) {
                        releaseImageBitmap((MPImageView) view);
                    }
                } else if (view instanceof ImageView) {
                    if (view != null) {
                        releaseImageBitmap((ImageView) view);
                    }
                } else if (view instanceof ImageButton) {
                    if (view != null) {
                        releaseImageBitmap((ImageButton) view);
                    }
                } else if (view instanceof MPImageButton) {
                    if (view != null) {
                        releaseImageBitmap((MPImageButton) view);
                    }
                }
            }
        } catch (RuntimeException e) {
            L.e(e);
        } catch (Exception e) {
            L.e(e);
        }

        try {
            // If the view is a ViewGroup, recurse its children
            if (view instanceof ViewGroup) {
                // AdapterView throws a RuntimeException from setOnClickListener, so adapter views
                // get setOnItemClickListener(null) instead. Listeners are cleared only on
                // ViewGroups; leaf views keep theirs.
                if (!(view instanceof AdapterView<?>)) {
                    view.setOnClickListener(null);
                } else {
                    ((AdapterView<ListAdapter>) view).setOnItemClickListener(null);
                }
                view.setOnTouchListener(null);

                // Children are visited before they are removed. Each child gets its own try, so
                // one failing child does not stop the rest. Each child's subtree is handled by the
                // recursive call.
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); ++i) {
                    try {
                        if (((ViewGroup) view).getChildAt(i) != null) {
                            unbindDrawables(((ViewGroup) view).getChildAt(i));
                        }
                    } catch (RuntimeException e) {
                        L.e(e);
                    } catch (Exception e) {
                        L.e(e);
                    }
                }

                // Remove this view group's children from itself
                try {
                    // AdapterView does not support removeAllViews and throws
                    // UnsupportedOperationException, so its children stay attached.
                    if (!(view instanceof AdapterView<?>)) {
                        ((ViewGroup) view).removeAllViews();
                    }
                } catch (RuntimeException e) {
                    L.e(e);
                } catch (Exception e) {
                    L.e(e);
                }
            }
        } catch (RuntimeException e) {
            L.e(e);
        } catch (Exception e) {
            L.e(e);
        }
    }

    public static void removeAllViewsInLayout(AdapterView<ListAdapter> view) {
        if (view == null) {
            return;
        }
        try {
            // removeAllViewsInLayout removes the children without asking for a new layout. The
            // requestLayout call that follows makes the view measure and lay out again.
            view.removeAllViewsInLayout();
            view.requestLayout();
        } catch (RuntimeException e) {
            L.e(e);
        } catch (Exception e) {
            L.e(e);
        }
    }

    public static void removeAllViewsInLayout(LinearLayout view) {
        if (view == null) {
            return;
        }
        try {
            // Same two steps for a LinearLayout.
            view.removeAllViewsInLayout();
            view.requestLayout();
        } catch (RuntimeException e) {
            L.e(e);
        } catch (Exception e) {
            L.e(e);
        }
    }

    public static void setOnTouchBackgroundColor(View view, final int normal, final int press) {
        try {
            // Setting this listener replaces any touch listener the view already had. normal and
            // press are colour values passed to setBackgroundColor, not resource ids.
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    try {
                        // ACTION_DOWN shows press, ACTION_UP and ACTION_CANCEL restore normal, and
                        // moves leave the colour unchanged.
                        switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            v.setBackgroundColor(press);
                            break;
                        case MotionEvent.ACTION_CANCEL:
                        case MotionEvent.ACTION_UP:
                            v.setBackgroundColor(normal);
                            break;
                        }
                    } catch (Exception e) {
                        L.e(e);
                    }
                    // Returning false leaves the event to the view's own onTouchEvent. UP and
                    // CANCEL reach this listener only if that handler consumes DOWN, as a
                    // clickable view does.
                    return false;
                }

            });
        } catch (RuntimeException e) {
            L.e(e);
        } catch (Exception e) {
            L.e(e);
        }

    }

    public static RelativeLayout.LayoutParams getRelativeLayoutParams(View view) {
        RelativeLayout.LayoutParams layoutParams = null;
        if (view != null) {
            // The cast requires RelativeLayout.LayoutParams; any other params class throws
            // ClassCastException, which is not caught. A null view, or a view with no params,
            // yields null.
            layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        }
        return layoutParams;
    }

    public static LinearLayout.LayoutParams getLinearLyoutParams(View view) {
        LinearLayout.LayoutParams layoutParams = null;
        if (view != null) {
            // Same rule with LinearLayout.LayoutParams: any other params class throws
            // ClassCastException, and a null view gives null.
            layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        }
        return layoutParams;
    }

    public static void showViewPosition(View view) {
        try {
        	if(view.getLayoutParams() != null) {
        		
        	}
        	
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            view.getLocationInWindow(location);
        } catch (Exception e) {
            L.e(e);
        }
    }

    public static boolean isVisiable(View v) {
        boolean visible = false;
        if (v != null) {
            try {
                // Only the view's own flag is checked, so a VISIBLE child of a hidden parent still
                // counts as visible. null, INVISIBLE and GONE all give false.
                if (v.getVisibility() == View.VISIBLE) {
                    visible = true;
                }
            } catch (RuntimeException e) {
                L.e(e);
            } catch (Exception e) {
                L.e(e);
            }
        }
        return visible;
    }

    public static void BringViewToTop(ViewGroup parentView, View showView) {
        if (showView == null || parentView == null) {
            return;
        }
        try {
            int childCount = parentView.getChildCount();
            View child = null;
            // Children are walked from last to first, and each is hidden until one has the same id
            // as showView; then showView is shown. With children A, B, C, D and showView B, D and
            // C are hidden and A is untouched. When several children share an id, such as
            // View.NO_ID, the walk stops at the last of them. With no match, every child is hidden
            // before showView is made visible.
            for (int i = childCount - 1; i >= 0; i--) {
                child = parentView.getChildAt(i);
                if (child.getId() == showView.getId()) {
                    break;
                }
                V.setVisibility(child, View.GONE);
            }
            V.setVisibility(showView, View.VISIBLE);
        } catch (RuntimeException e) {
            L.e(e);
        } catch (OutOfMemoryError e) {
            L.e(e);
        } catch (Exception e) {
            L.e(e);
        }
    }

    public static void goneAllChiledView(ViewGroup parentView) {
        if (parentView == null) {
            return;
        }
        try {
            int childCount = parentView.getChildCount();
            // Every direct child is hidden, and the reverse order does not change the result.
            // Deeper descendants keep their own visibility flags.
            for (int i = childCount - 1; i >= 0; i--) {
                View child = parentView.getChildAt(i);
                V.setVisibility(child, View.GONE);
            }
        } catch (RuntimeException e) {
            L.e(e);
        } catch (OutOfMemoryError e) {
            L.e(e);
        } catch (Exception e) {
            L.e(e);
        }
    }

}// end class
