/*
 * Wraps Android's SpeechRecognizer so a caller can start and stop listening with one call and
 * receive events through a SpeechCallback. startRecognizer toggles. With no recognizer, it builds
 * a free-form recognition intent from language and maxResults and starts listening with this
 * object as the listener. With one running, it calls stopRecognizer, which destroys it, clears the
 * field and reports onStopped. Recognizer events reach the callback only when one has been set
 * through setCallback.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.util.Log;

public class SpeechInput implements RecognitionListener
{
	public interface SpeechCallback
	{
		/**
		 * When the recognizer is ready for speech.
		 */
		void onReady();

		/**
		 * When a stop is passed to the recognizer.
		 */
		void onStopped();

		/**
		 * On results.
		 * @param bundle provided to listener
		 */
		void onResults2( Bundle bundle );

		/**
		 * When encountered an error.
		 * @param error from recognizer listener
		 */
		void onRecognitionError( int error );
	}

	private static class SpeechCallbackHolder
	{
		SpeechCallback callback;
	}

	/**
	 * Null while idle; startRecognizer uses this to decide between starting and stopping.
	 */
	public SpeechRecognizer recognizer;
	/**
	 * Set on each start and cleared by the first results, so at most one results bundle per
	 * session reaches the callback.
	 */
	public boolean awaitingResult;
	/**
	 * language and maxResults are copied into the intent when listening starts, so changes take
	 * effect on the next start.
	 */
	public String language = "en";
	public int maxResults = 1;
	public SpeechCallbackHolder callbackHolder;

	/**
	 * Call with a language value like en.
	 * @param language to set to recognize
	 */
	public void setLanguage( String language )
	{
		this.language = language;
	}

	public void stopRecognizer( Context context )
	{
		// The destroy call is skipped when recognition is unavailable, and an
		// IllegalArgumentException from it is ignored. Either way the field is cleared and
		// onStopped is reported, so the next startRecognizer creates a fresh recognizer.
		try {
			if(recognizer != null && SpeechRecognizer.isRecognitionAvailable(context))
				recognizer.destroy();
		}catch ( IllegalArgumentException e ) {
			//ignore
		}
		recognizer = null;

		if ( callbackHolder != null && callbackHolder.callback != null )
			callbackHolder.callback.onStopped();
	}

	public void startRecognizer( Context context )
	{
		if( recognizer == null ) {
			awaitingResult = true;
			recognizer = SpeechRecognizer.createSpeechRecognizer( context );
			Intent recognizerIntent = new Intent( RecognizerIntent.ACTION_RECOGNIZE_SPEECH );
			recognizerIntent.putExtra( RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM );
			recognizerIntent.putExtra( RecognizerIntent.EXTRA_CALLING_PACKAGE, context.getPackageName() );
			recognizerIntent.putExtra( RecognizerIntent.EXTRA_MAX_RESULTS, maxResults );
			recognizerIntent.putExtra( RecognizerIntent.EXTRA_LANGUAGE, language );
			recognizer.setRecognitionListener( this );
			recognizer.startListening( recognizerIntent );
		} else {
			stopRecognizer( context );
		}
	}

	public void onBeginningOfSpeech()
	{

	}

	public void onBufferReceived(byte[] buffer)
	{

	}

	@Override
	public void onEndOfSpeech()
	{

	}

	@Override
	public void onResults( Bundle bundle )
	{
		if ( awaitingResult ) {
			awaitingResult = false;
			if ( callbackHolder != null && callbackHolder.callback != null )
				callbackHolder.callback.onResults2( bundle );
		}
	}

	@Override
	public void onError( int errorCode )
	{
		// Errors are forwarded whenever a callback is set, without touching awaitingResult or the
		// recognizer field.
		if ( callbackHolder != null && callbackHolder.callback != null )
			callbackHolder.callback.onRecognitionError( errorCode );
	}

	@Override
	public void onEvent( int eventType, Bundle bundle )
	{
		Log.d("devuser", "onEvent "+eventType);
	}

	@Override
	public void onPartialResults(Bundle bundle)
	{

	}

	@Override
	public void onReadyForSpeech( Bundle                         params)
	{
		if ( callbackHolder != null && callbackHolder.callback != null )
			callbackHolder.callback.onReady();
	}

	public void onRmsChanged(float rmsdB)
	{

	}

	public void setMaxResults( int maxResults ) {
		this.maxResults = maxResults;
	}

	public boolean isAvailable( Context context )
	{
		return SpeechRecognizer.isRecognitionAvailable( context );
	}

	/**
	 * Opens the store page of Google's speech recognizer, for devices without one. A device
	 * without a store does nothing.
	 */
	public void installSpeechRecognizer( Context context )
	{
		Intent intent = new Intent( Intent.ACTION_VIEW, android.net.Uri.parse( "market://details?id=com.google.android.googlequicksearchbox" ) );
		// FLAG_ACTIVITY_NEW_TASK lets the store page start from a context that is not an activity.
		intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
		try {
			context.startActivity( intent );
		} catch ( android.content.ActivityNotFoundException e ) {
			Log.d( "SpeechInput", "no store to install the recognizer from" );
		}
	}

	public void setCallback( SpeechCallback callback )
	{
		SpeechCallbackHolder holder = getCallbackHolder();
		holder.callback = callback;
	}

	public final SpeechCallbackHolder getCallbackHolder()
	{
		if ( callbackHolder != null )
			return callbackHolder;
		callbackHolder = new SpeechCallbackHolder();
		return callbackHolder;
	}
}
