/*
 * A RelativeLayout that builds an icon ImageView and a label TextView in code and positions them
 * from styled attributes. Each constructor calls init, which reads every attribute once in
 * getAttrs, recycles the TypedArray, and then has addImgAndText place the two children according
 * to image_gravity. After construction, setTextStr and setImageResources update the children
 * directly.
 */
package top.dalvirix.framework.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import top.dalvirix.framework.common.R;
import top.dalvirix.framework.common.util.DisplayUtils;

public class ImageTextButton extends RelativeLayout {
    private static final String TAG = "ImageTextButton";
    private ImageView imageView;
    private TextView textView;

    private int imgH, imgW;
    private int imgRes;
    private int imageGravity;
    private String textStr;
    private int textColor;
    private int textSize;
    private Context context;

    /**
     * Holds the styled attributes only from init until the end of getAttrs, which recycles it; it
     * must not be read after that.
     */
    private TypedArray typedArray;

    // 间距
    private int spacing;

    public ImageTextButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public ImageTextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Guards addImgAndText so the two children are added only once; it becomes false after they
     * are added.
     */
    private boolean mFirstLayout = true;

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        if (attrs != null){
            typedArray = context.obtainStyledAttributes(attrs, R.styleable.ImageTextButton);
        }else {
            // Without attributes every value comes from the defaults in getAttrs.
            typedArray = context.obtainStyledAttributes(R.styleable.ImageTextButton);
        }
        getAttrs();
        addImgAndText();
    }

    private void getAttrs() {
        // Icon width and height each fall back to 15dp, converted to pixels.
        imgH = typedArray.getDimensionPixelSize(R.styleable.ImageTextButton_image_h, DisplayUtils.dip2px(context,15f));
        imgW = typedArray.getDimensionPixelSize(R.styleable.ImageTextButton_image_w, DisplayUtils.dip2px(context,15f));

        imgRes = typedArray.getResourceId(R.styleable.ImageTextButton_image, R.drawable.icon); //设置一张默认的图片

        imageGravity = typedArray.getInt(R.styleable.ImageTextButton_image_gravity, 0); //默认在左

        textStr = typedArray.getString(R.styleable.ImageTextButton_android_text);
        textColor = typedArray.getInt(R.styleable.ImageTextButton_android_textColor, Color.BLACK); //默认黑色
        // Text size is read in pixels, with a default of 5px, and converted back to sp in
        // addImgAndText because TextView.setTextSize takes sp.
        textSize = typedArray.getDimensionPixelSize(R.styleable.ImageTextButton_android_textSize, 5);

        spacing = typedArray.getDimensionPixelSize(R.styleable.ImageTextButton_spacing, 10);
        //释放资源
        typedArray.recycle();

    }

    private void addImgAndText() {
        //判断，如果是首次布局，才加入子View
        if (!mFirstLayout) {
            return;
        }
        RelativeLayout.LayoutParams textLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textView = new TextView(context);
        // Ids are set before any rule refers to them, because RelativeLayout resolves RIGHT_OF and
        // BELOW by the sibling's id.
        textView.setId(R.id.ImageTextButton_text_id);
        textView.setText(textStr);
        textView.setTextColor(textColor);
        textView.setTextSize(DisplayUtils.px2sp(context,textSize));

        RelativeLayout.LayoutParams imgLp = new LayoutParams(imgW, imgH);
        imageView = new ImageView(context);
        imageView.setId(R.id.ImageTextButton_img_id);
        imageView.setBackgroundResource(imgRes);
        int ruleFlag;
        // image_gravity picks the arrangement: 0 puts the icon left of the text, 1 above it, 2
        // right of it and 3 below it. 4 centers both on top of each other, and any other value
        // adds only CENTER_VERTICAL, so the two overlap at the left. spacing becomes the margin of
        // whichever child comes second.
        if (imageGravity == 0) {
            textLp.leftMargin = spacing;
            //将imageview放到中间居左
            imgLp.addRule(ALIGN_PARENT_LEFT, getId());
            //将TextView 放在imageview的右边
            textLp.addRule(RIGHT_OF, imageView.getId());
            ruleFlag = CENTER_VERTICAL;
            //textview 居中
        } else if (imageGravity == 1) {
            textLp.topMargin = spacing;
            //将imageview放到中间居上
            imgLp.addRule(ALIGN_PARENT_TOP, getId());
            //将TextView 放在imageview的下面
            textLp.addRule(BELOW, imageView.getId());
            ruleFlag = CENTER_HORIZONTAL;
        } else if (imageGravity == 2) {
            imgLp.leftMargin = spacing;
            //将imageview放到中间居右
            textLp.addRule(ALIGN_PARENT_LEFT, getId());
            //将imageview 放在TextView的右边
            imgLp.addRule(RIGHT_OF, textView.getId());
            imgLp.addRule(ALIGN_PARENT_RIGHT);
            ruleFlag = CENTER_VERTICAL;
        } else if (imageGravity == 3) {
            imgLp.topMargin = spacing;
            //将imageview放到中下
            textLp.addRule(ALIGN_PARENT_TOP, getId());
            //将imageview 放在TextView的下面
            imgLp.addRule(BELOW, textView.getId());
            ruleFlag = CENTER_HORIZONTAL;
        } else if (imageGravity == 4) {

            ruleFlag = CENTER_IN_PARENT;
        } else {

            ruleFlag = CENTER_VERTICAL;
        }
        // The cross-axis rule chosen above is added to both children, so a side-by-side pair is
        // centered vertically and a stacked pair is centered horizontally.
        imgLp.addRule(ruleFlag, getId());
        textLp.addRule(ruleFlag, getId());
        addView(imageView, imgLp);
        addView(textView, textLp);
        mFirstLayout = false;
    }


    public String getTextStr() {
        return textStr;
    }

    public void setTextStr(String textStr) {
        this.textStr = textStr;
        if (textView != null) {
            textView.setText(textStr);
        }
    }

    public void setImageResources(int imageResources){
        imgRes= imageResources;
        // Replaces the icon drawable; imageView is created during construction, so this can be
        // called any time afterwards.
        imageView.setBackgroundResource(imgRes);
    }
}
