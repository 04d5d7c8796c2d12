/*
 * Contract for survey items that expose a survey id and their SurveyRecord.
 */
package survey.model;

public interface InteractiveSurvey {

    long getSurveyId();

    SurveyRecord getUserInteraction();

}
