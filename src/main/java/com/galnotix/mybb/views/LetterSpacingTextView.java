/*
 * Shows text lower-cased, with a no-break space between characters whose width is scaled by the
 * spacing attribute. setText stores the caller's text in originalText and hands a spaced
 * SpannableString to the superclass. getText returns the stored original, so callers and
 * FontFitTextView's width fitting work on the unspaced text.
 */
package com.galnotix.mybb.views;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ScaleXSpan;
import android.util.AttributeSet;
import android.widget.TextView;

public class LetterSpacingTextView extends FontFitTextView {

	private float letterSpacing = 0;
	private CharSequence originalText;

	public LetterSpacingTextView ( Context context , AttributeSet attrs ) {
		super( context , attrs );

		// A missing spacing attribute gives null here, and parseFloat then throws, so the
		// attribute is required.
		letterSpacing = Float.parseFloat( attrs.getAttributeValue( "http://schemas.android.com/apk/res-auto" , "spacing" ) );

		// originalText has no initializer, so it still holds the unspaced text that super's
		// constructor set; it is spaced again now that the spacing is known.
		applySpacing( );

		invalidate( );
	}

	@Override
	public float getLetterSpacing ( ) {
		return letterSpacing;
	}

	@Override
	public CharSequence getText ( ) {
		return originalText;
	}

	@Override
	public void setText ( CharSequence text , TextView.BufferType type ) {
		originalText = text;

		applySpacing( );
	}

	private void applySpacing ( ) {
		if ( originalText != null ) {
			StringBuilder builder = new StringBuilder( );

			for ( int i = 0; i < originalText.length( ); i++ ) {
				builder.append( ( "" + originalText.charAt( i ) ).toLowerCase( ) );

				if ( ( i + 1 ) < originalText.length( ) ) {
					// A spacer is added between characters but not after the last one, so "abc"
					// becomes five characters with spacers at indices 1 and 3.
					builder.append( "\u00A0" );
				}
			}

			SpannableString finalText = new SpannableString( builder.toString( ) );

			if ( builder.toString( ).length( ) > 1 ) {
				for ( int i = 1; i < builder.toString( ).length( ); i += 2 ) {
					// Spacers sit only at odd indices; spacing 4 gives a scale of (4 + 1) / 10 =
					// 0.5, half a normal space.
					finalText.setSpan( new ScaleXSpan( ( letterSpacing + 1 ) / 10 ) , i , i + 1 , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
				}
			}

			super.setText( finalText , TextView.BufferType.SPANNABLE );
		}
	}
}
