/*
 * Records one answer for the word at a fixed position in the owner's word list. All inputs are
 * read through VocabularyFragment's static accessors on the handler's owner: course type, page
 * index, level, word list and context. Each run logs the index it recorded.
 */
package app.games.endgame;

import android.util.Log;

import app.util.AppUtils;

import com.norvotix.activities.baseGames.wpActivity;

public class AddGameResultRunnable implements Runnable
{
    public final PageChangeHandler pageChangeHandler;
    public final int index;

    public AddGameResultRunnable(PageChangeHandler pageChangeHandler, int index)
    {
        this.pageChangeHandler = pageChangeHandler;
        this.index = index;
    }

    @Override
    public void run()
    {
        int realGameId;

        // Course type 2 maps to game id 201, and any other course type maps to 301. The same id is
        // passed for both game-id arguments of recordAnswer.
        if (VocabularyFragment.getCourseType(pageChangeHandler.owner) == 2)
            realGameId = 201;
        else
            realGameId = 301;

        // index must lie inside the owner's word list. The word's id is passed directly and is
        // also used, with the course type and level, to look up its translation.
        VocabularyFragment.getActivityRef(pageChangeHandler.owner).get().recordAnswer(
                VocabularyFragment.getPageIndex(pageChangeHandler.owner),
                realGameId, realGameId,
                VocabularyFragment.getWordList(pageChangeHandler.owner).get(index).getId(),
                AppUtils.getTranslation(VocabularyFragment.getOwnerContext(pageChangeHandler.owner), VocabularyFragment.getCourseType(pageChangeHandler.owner),
                        VocabularyFragment.getLevel(pageChangeHandler.owner),
                        VocabularyFragment.getWordList(pageChangeHandler.owner).get(index).getId()),
                1
        );
        Log.d("onPageSelected", "addGameResult " + index);
    }
}
