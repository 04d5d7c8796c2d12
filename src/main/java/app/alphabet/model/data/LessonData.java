/*
 * A serializable lesson record built in one of two shapes that share id, start, score and count.
 * The word shape holds Hit values, and the letter shape holds text, LetterItem values and
 * integers. Each constructor leaves the other shape's fields null, so readers must know which
 * shape they received before using its getters. Setters can later replace score, wordList, text or
 * numbers.
 */
package app.alphabet.model.data;

import java.io.Serializable;
import java.util.ArrayList;

import app.alphabet.model.search.Hit;

public class LessonData implements Serializable {

    public int id, start, score, count;
    public LetterItem letter;
    public ArrayList<LetterItem> letters;
    public ArrayList<Integer> numbers;
    public Hit word;
    public ArrayList<Hit> words, wordList;

    public String text;

    /**
     * This is the word shape. letter, letters, numbers and text stay null, the list argument is
     * stored as wordList, and words keeps its own name.
     */
    public LessonData(int id, int start, int score, int count, ArrayList<Hit> words, Hit word, ArrayList<Hit> list) {
        this.id = id;
        this.start = start;
        this.score = score;
        this.count = count;
        this.words = words;
        this.word = word;
        this.wordList = list;
    }

    /**
     * This is the letter shape. word, words and wordList stay null until setWordList is called.
     */
    public LessonData(int id, int start, int score, int count, String text, LetterItem letter, ArrayList<LetterItem> letters, ArrayList<Integer> numbers) {
        this.id = id;
        this.start = start;
        this.score = score;
        this.count = count;
        this.text = text;
        this.letter = letter;
        this.letters = letters;
        this.numbers = numbers;
    }

    /**
     * score is the only one of the shared numeric fields with a setter.
     */
    public void setScore(int score) {
        this.score = score;
    }

    public int getScore() {
        return score;
    }

    public int getCount() {
        return count;
    }

    public LetterItem getLetter() {
        return letter;
    }

    public ArrayList<LetterItem> getLetters() {
        return letters;
    }

    public int getStart() {
        return start;
    }

    public int getId() {
        return id;
    }

    public Hit getWord() {
        return word;
    }

    public ArrayList<Hit> getWords() {
        return words;
    }

    public ArrayList<Integer> getNumbers() {
        return numbers;
    }

    public ArrayList<Hit> getWordList() {
        return wordList;
    }

    public String getText() {
        return text;
    }

    public void setWordList(ArrayList<Hit> wordList) {
        this.wordList = wordList;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setNumbers(ArrayList<Integer> numbers) {
        this.numbers = numbers;
    }
}
