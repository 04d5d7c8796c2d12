/*
 * Groups inner Choice items under a title and a limit. addChoice appends to a list it creates on
 * first use. isComplete is true only when that list is non-empty and every choice has checked set.
 * Choice is a non-static inner class, so each one is created through a group instance, as in
 * group.new Choice(1).
 */
package app.events;

import java.util.ArrayList;

public class OptionGroup 
{
    public String title;

    public int limit;

    public class Choice
    {
        public String name;
        public int rank;
        public Boolean selected = false;
        public Boolean checked = false;
        
        public Choice(int rank, String name)
        {
            this.rank = rank;
            this.name = name;
        }
        
        public Choice(int rank)
        {
            this.rank = rank;
        }

        public int getRank()
        {
            return rank;
        }

        public String getName() 
        {
            return name;
        }

        public Boolean getSelected()
        {
            return selected;
        }

        public void setSelected(Boolean selected)
        {
            this.selected = selected;
        }
    }

    /**
     * Stays null until the first addChoice, so getChoices returns null before then.
     */
    public ArrayList<Choice> choices;
    
    public OptionGroup(int limit)
    {
        this.limit = limit;
    }
    
    public OptionGroup(int limit, String title)
    {
        this.limit = limit;
        this.title = title;
    }

    public int getLimit()
    {
        return limit;
    }
    
    public ArrayList<Choice> getChoices()
    {
        return choices;
    }

    public String getTitle()
    {
        return title;
    }
    
    public boolean isComplete()
    {
        boolean complete = false;
        
        // complete only when every choice in a non-empty list is checked
        if(choices != null && choices.size() > 0)
        { 
            // With three choices of which two are checked, i ends at 2, not 3, so the result is
            // false; the selected flag plays no part here.
            int i = 0; for(Choice x : choices)
                if(x.checked)
                    i++; 
            complete = i==choices.size();
        }  
        return complete;
    }
    
    public void addChoice(Choice choice)
    {
        if(choices == null) 
            choices = new ArrayList<>();
        
        choices.add(choice);
    }
}
