/*
 * When run, shows the options view of the handler's owner, unless isDontShowTutorial reports true
 * for that owner.
 */
package app.games.endgame;

public class SetFlagRunnable implements Runnable
{
    public final PageChangeHandler pageChangeHandler;

    public SetFlagRunnable(PageChangeHandler pageChangeHandler)
    {
        this.pageChangeHandler = pageChangeHandler;
    }

    @Override
    public void run()
    {
        if (!VocabularyFragment.isDontShowTutorial(pageChangeHandler.owner))
            VocabularyFragment.showOptionsViewOf(pageChangeHandler.owner, true);
    }
}
