/*
 * An EventBus message that carries a course id and an int code, plus either an int value or a
 * boolean success flag, depending on the constructor used.
 */
package app.lessons.model;

public class ProgressEvent {

    public int courseId;
    public int code;
    public int value;
    public boolean success;

    public ProgressEvent(int courseId, int code, int value) {
        this.courseId = courseId;
        this.code = code;
        this.value = value;
    }

    public int getCourseId() {
        return courseId;
    }

    public int getCode() {
        return code;
    }

    public int getValue() {
        return value;
    }

    /**
     * With this constructor value stays 0 and success stays false; DownloadCallback uses it for
     * code 101.
     */
    public ProgressEvent(int courseId, int code) {
        this.courseId = courseId;
        this.code = code;
    }

    public ProgressEvent(int courseId, int code, boolean success) {
        this.courseId = courseId;
        this.code = code;
        this.success = success;
    }
}
