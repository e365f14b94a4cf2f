/*
 * Adapter for a competition's match list, which mixes two row kinds in one list: date headers and
 * match rows, told apart by each VideoMatch's type. A match row shows the two teams, their score,
 * a win/lose label pair and a grid with one cell per round played. Tapping a cell, or the video
 * area, opens that round's video in DetailWebViewActivity. Video links are fetched per match on
 * the first tap through VideoDownloader and cached on the VideoMatch, so repeat taps open without
 * a request, and RoundGridAdapter supplies the round cells.
 */
package com.tortatix.dota2app.video.competition;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortatix.dota2app.R;
import com.tortatix.dota2app.common.base.BaseListAdapter;
import com.tortatix.dota2app.common.base.RequestTask;
import com.tortatix.dota2app.common.util.DensityUtil;
import com.tortatix.dota2app.common.util.ImageLoader2;
import com.tortatix.dota2app.common.util.ViewId;
import com.tortatix.dota2app.network.Result;
import com.tortatix.dota2app.news.DetailWebViewActivity;
import com.tortatix.dota2app.video.VideoDownloader;
import com.tortatix.dota2app.video.bean.VideoUrlResponse;
import com.tortatix.dota2app.video.bean.VideoListResponse.VideoListData.VideoDateGroup.VideoMatch;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CompetitionVideoListAdapter extends BaseListAdapter<VideoMatch>
{
    public CompetitionVideoListAdapter(Context context)
    {
        super(context);
    }

    @Override
    public int getItemViewType(int position)
    {
        // The row's type is returned as the view type. It must stay 0 or 1 to line up with the
        // order in registerItemTypes.
        return getItem(position).getType();
    }

    @Override
    protected void bindView(int position, VideoMatch item, ViewHolder holder)
    {
        // The cases follow the order in registerItemTypes, so the holder is already the matching
        // ViewHolder subclass for each cast; a type other than 0 or 1 binds nothing.
        switch(item.getType())
        {
        case 0:
            bindMatchView(item, (MatchViewHolder) holder);
            break;
        case 1:
            bindGroupView(item, (GroupViewHolder) holder);
            break;
        }
    }

    private void bindMatchView(final VideoMatch match, MatchViewHolder holder)
    {
        // A match row needs at least two teams and two scores; index 0 fills the team1 views and
        // index 1 the team2 views.
        ImageLoader2.loadImage(match.getTeams().get(0).getLogo(), holder.team1Icon, getContext());
        ImageLoader2.loadImage(match.getTeams().get(1).getLogo(), holder.team2Icon, getContext());
        holder.matchName.setText(match.getRaceHour() + " " + match.getTitle());
        holder.team1Name.setText(match.getTeams().get(0).getName());
        holder.team2Name.setText(match.getTeams().get(1).getName());
        holder.scoreText.setText(match.getScores().get(0) + " : " + match.getScores().get(1));
        // Color 0 is fully transparent, which clears any background left on a reused row.
        holder.statusText.setBackgroundColor(0);
        // The flag is true only when team 1 scored strictly more, so a tie such as 1 : 1 shows the
        // lose label first.
        holder.statusText.setText(buildScoreText(match.getScores().get(0) > match.getScores().get(1)));

        int team1Score = match.getScores().get(0);
        int team2Score = match.getScores().get(1);
        // One grid cell per round played: a score of 2 : 1 gives three cells.
        int roundCount = team1Score + team2Score;
        holder.roundGrid.setNumColumns(roundCount);
        ViewGroup.LayoutParams layoutParams = holder.roundGrid.getLayoutParams();
        // The grid is 64dp wide per round plus 10dp on each side; for three rounds that is 3 × 64
        // + 20 = 212dp, converted to pixels.
        layoutParams.width = DensityUtil.dpToPx(getContext(), 64.0F) * roundCount + DensityUtil.dpToPx(getContext(), 10.0F) * 2;
        holder.roundGrid.setLayoutParams(layoutParams);

        List<String> rounds = new ArrayList<String>();
        for(int i = 0; i < roundCount; i++)
        {
            // Takes the first roundCount labels from R.array.round_text, so the array needs at
            // least as many entries as the largest round count; the array is read again on every
            // pass.
            rounds.add(Arrays.asList(getContext().getResources().getStringArray(R.array.round_text)).get(i));
        }

        // A new grid adapter is made on every bind, so a reused row never keeps the previous
        // match's rounds.
        RoundGridAdapter roundAdapter = new RoundGridAdapter(getContext());
        roundAdapter.appendItems(rounds);
        holder.roundGrid.setAdapter(roundAdapter);

        holder.roundGrid.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int round, long id)
            {
                // The tapped cell's position is the index into the match's URL list, so cell 0
                // opens the first URL.
                openVideo(getContext(), match, round);
            }
        });
        holder.videoLayout.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // Tapping the video area opens index 0, the same video as the first round cell.
                openVideo(getContext(), match, 0);
            }
        });
    }

    /**
     * Builds the win and lose labels in their two colors, separated by three spaces; the label for
     * team 1's result comes first, so the win label leads only when team 1 won.
     */
    private CharSequence buildScoreText(boolean isWin)
    {
        int colorMy = getContext().getResources().getColor(R.color.pk_data_my);
        int colorAll = getContext().getResources().getColor(R.color.pk_data_all);
        SpannableString space = new SpannableString("   ");
        SpannableString win = new SpannableString("胜");
        win.setSpan(new ForegroundColorSpan(colorMy), 0, win.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString lose = new SpannableString("负");
        lose.setSpan(new ForegroundColorSpan(colorAll), 0, lose.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if(isWin)
        {
            builder.append(win).append(space).append(lose);
        }
        else
        {
            builder.append(lose).append(space).append(win);
        }
        return builder;
    }

    /**
     * Header rows carry only a date, which is shown as the group title.
     */
    private void bindGroupView(VideoMatch tips, GroupViewHolder holder)
    {
        holder.groupTitle.setText(tips.getRaceDate());
    }

    @Override
    protected void registerItemTypes(List<ItemType> types)
    {
        // Order matters: position 0 is the match layout and position 1 the header layout, the same
        // numbers that VideoMatch.type carries.
        types.add(new ItemType(R.layout.item_competition_video_child, MatchViewHolder.class));
        types.add(new ItemType(R.layout.item_competition_video_group, GroupViewHolder.class));

    }

    @Override
    public boolean a(int viewType)
    {
        // Returns true only for the header type 1.
        return viewType == 1;
    }

    private void openVideo(final Context context, final VideoMatch match, final int index)
    {
        // The cached URLs are used only when they reach the requested index; otherwise the server
        // is asked again, even if some URLs are already cached.
        if(match.getVideoUrls() != null && match.getVideoUrls().size() > index)
        {
            // The whole list goes to the web view as an array, along with the chosen URL.
            String[] urls = new String[match.getVideoUrls().size()];
            match.getVideoUrls().toArray(urls);
            getContext().startActivity(DetailWebViewActivity
                    .createShareWithUrlsIntent(getContext(), match.getVideoUrls().get(index), match.getTitle(), match.getTeams().get(0).getLogo(),
                            getContext().getString(R.string.competition_video_desc), "7", urls, true));
        }
        else
        {
            // Runs loadMatchDetail for this match's id through RequestTask; nothing opens if the
            // request fails or returns too few URLs for the index.
            new RequestTask<VideoUrlResponse>(context, new RequestTask.RequestCallback<VideoUrlResponse>()
            {
                @Override
                public Result<VideoUrlResponse> onRequest()
                {
                    return new VideoDownloader(context).loadMatchDetail(match.getId());
                }

                @Override
                public void onSuccess(Result<VideoUrlResponse> result)
                {
                    if(result != null && result.getResult() != null && result.getResult().getData() != null
                            && result.getResult().getData().getVideoUrls() != null
                            && result.getResult().getData().getVideoUrls().size() > index)
                    {
                        List<String> urls = result.getResult().getData().getVideoUrls();
                        // Caching the list here lets the next tap on this match take the first
                        // branch without another request.
                        match.setVideoUrls(urls);
                        String[] urlArray = new String[urls.size()];
                        urls.toArray(urlArray);
                        getContext().startActivity(DetailWebViewActivity.createShareWithUrlsIntent(getContext(), urls.get(index), match.getTitle(),
                                match.getTeams().get(0).getLogo(), getContext().getString(R.string.competition_video_desc),
                                "7", urlArray, true));

                    }
                }

                @Override
                public void onFail(Result<VideoUrlResponse> result)
                {

                }

                @Override
                public boolean onStartCallBack()
                {
                    return false;
                }

                @Override
                public void onFinishCallBack()
                {

                }
            }).execute();
        }
    }

    static class MatchViewHolder extends ViewHolder
    {
        @ViewId(R.id.name)
        public TextView matchName;
        @ViewId(R.id.team1Icon)
        public ImageView team1Icon;
        @ViewId(R.id.team2Icon)
        public ImageView team2Icon;
        @ViewId(R.id.team1Name)
        public TextView team1Name;
        @ViewId(R.id.team2Name)
        public TextView team2Name;
        @ViewId(R.id.scoreText)
        public TextView scoreText;
        @ViewId(R.id.status)
        public TextView statusText;
        @ViewId(R.id.round_grid)
        public GridView roundGrid;
        @ViewId(R.id.competition_video_layout)
        public LinearLayout videoLayout;

    }

    static class GroupViewHolder extends ViewHolder
    {
        @ViewId(R.id.group_id)
        public TextView groupTitle;
    }

}
