/*
 * Shows a grid of eight tappable tiles and opens a content screen for the one tapped. initView
 * gives each tile a scale-on-touch effect. The single click handler maps the tile's view id to a
 * fixed set of resources. Six tiles open EveryDayImageContentActivity with an image id plus a
 * title and body text, and the other two open EveryDayLongActivity with a width, a height and one
 * image id. Fast repeat taps are dropped before any screen starts.
 */
package com.raldator.gamevoicechangepro.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.raldator.gamevoicechangepro.R;
import com.raldator.gamevoicechangepro.activity.EveryDayImageContentActivity;
import com.raldator.gamevoicechangepro.activity.EveryDayLongActivity;
import com.raldator.gamevoicechangepro.base.BaseFragment;

public class KnowledgeFragment extends BaseFragment {



    @BindView(R.id.cl_function_five)
    ConstraintLayout cl_function_five;
    @BindView(R.id.iv_screen)
    ImageView iv_screen;
    @BindView(R.id.cl_function_four)
    ConstraintLayout cl_function_four;
    @BindView(R.id.cl_function_one)
    ConstraintLayout cl_function_one;
    @BindView(R.id.cl_function_three)
    ConstraintLayout cl_function_three;
    @BindView(R.id.cl_function_two)
    ConstraintLayout cl_function_two;
    @BindView(R.id.cl_function_eight)
    ConstraintLayout cl_function_eight;
    @BindView(R.id.cl_function_seven)
    ConstraintLayout cl_function_seven;
    @BindView(R.id.cl_function_six)
    ConstraintLayout cl_function_six;

    @Override
    protected int getLayoutId () {
        return R.layout.fragment_knowledge;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setStatusHeight(iv_screen);
        // Every tile gets the same addScaleTouch treatment. A new tile needs this call and its id
        // in the OnClick list below.
        addScaleTouch(cl_function_one);
        addScaleTouch(cl_function_two);
        addScaleTouch(cl_function_three);
        addScaleTouch(cl_function_four);
        addScaleTouch(cl_function_five);
        addScaleTouch(cl_function_six);
        addScaleTouch(cl_function_seven);
        addScaleTouch(cl_function_eight);
    }


    /**
     * Only ids listed here reach the handler, so none of them takes the default branch. A tile
     * added to the switch but not to this list never fires.
     */
    @OnClick({R.id.cl_function_one, R.id.cl_function_two, R.id.cl_function_three, R.id.cl_function_five, R.id.cl_function_four, R.id.cl_function_six, R.id.cl_function_seven, R.id.cl_function_eight})
    public void onViewClicked(View view) {
        // isFastClick comes from the base class; when it reports a fast click, the tap is
        // discarded and no activity starts.
        if (isFastClick())
            return;
        switch (view.getId()) {
            // For example, tapping tile one sends ic_tab_three_1_title as src. It also sends the
            // text of tab_three_1_title and tab_three_1_content, looked up as strings at tap time,
            // as title and text.
            case R.id.cl_function_one:

                intToImageAndContent(R.mipmap.ic_tab_three_1_title,R.string.tab_three_1_title,R.string.tab_three_1_content);
                break;
            case R.id.cl_function_two:
                intToImageAndContent(R.mipmap.ic_tab_three_2_title,R.string.tab_three_2_title,R.string.tab_three_2_content);
                break;
            case R.id.cl_function_three:
                intToImageAndContent(R.mipmap.ic_tab_three_3_title,R.string.tab_three_3_title,R.string.tab_three_3_content);
                break;
            case R.id.cl_function_four:
                // Tiles four and eight go to the other screen with width and height passed as
                // plain numbers: 1125 and 5823 here, and 1125 and 4215 for tile eight.
                intToContent(1125,5823,R.mipmap.ic_tab_three_4_content);
                break;
            case R.id.cl_function_five:
                intToImageAndContent(R.mipmap.ic_tab_three_5_title,R.string.tab_three_5_title,R.string.tab_three_5_content);
                break;
            case R.id.cl_function_six:
                intToImageAndContent(R.mipmap.ic_tab_three_6_title,R.string.tab_three_6_title,R.string.tab_three_6_content);
                break;
            case R.id.cl_function_seven:
                intToImageAndContent(R.mipmap.ic_tab_three_7_title,R.string.tab_three_7_title,R.string.tab_three_7_content);
                break;
            case R.id.cl_function_eight:
                intToContent(1125,4215,R.mipmap.ic_tab_three_8_content);
                break;
            default:
                break;

        }
    }

    /**
     * Takes the title and text already as strings and puts the same three extras under the same
     * keys as the int overload below, so the receiving screen sees one format from either.
     */
    private void intToImageAndContent(int src, String title, String text) {
        // requireContext throws if the fragment is not attached to a context, so these helpers
        // need an attached fragment.
        Intent intent = new Intent(requireContext(), EveryDayImageContentActivity.class);
        intent.putExtra("src",src);
        intent.putExtra("title",title);
        intent.putExtra("text",text);
        startActivity(intent);

    }

    /**
     * Resolves the two string resource ids with getString before sending, so the extras carry the
     * text itself in the fragment's current locale, not the ids.
     */
    private void intToImageAndContent(int src, int title, int text) {
        Intent intent = new Intent(requireContext(), EveryDayImageContentActivity.class);
        intent.putExtra("src", src);
        intent.putExtra("title", getString(title));
        intent.putExtra("text", getString(text));
        startActivity(intent);
    }

    /**
     * The three int extras go under the keys width, height and src; the receiving screen must read
     * these exact keys.
     */
    private void intToContent(int width, int height, int src) {
        Intent intent = new Intent(requireContext(), EveryDayLongActivity.class);
        intent.putExtra("width",width);
        intent.putExtra("height",height);
        intent.putExtra("src", src);
        startActivity(intent);
    }
}
