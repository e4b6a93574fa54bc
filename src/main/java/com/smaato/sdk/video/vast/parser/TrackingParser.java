/*
 * Parses a tracking XML element into a Tracking. The "event" attribute is mapped to a VastEvent,
 * "offset" is passed through as read, and the element's value becomes the URL. Errors from each
 * read and from build go into one list, so parsing continues past a bad field. The ParseResult
 * holds null if the model cannot be built.
 */
package com.smaato.sdk.video.vast.parser;

import androidx.annotation.NonNull;

import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.video.fi.Mapper;
import com.smaato.sdk.video.vast.exceptions.ModelBuildException;
import com.smaato.sdk.video.vast.model.Tracking;
import com.smaato.sdk.video.vast.model.VastEvent;

import java.util.ArrayList;
import java.util.List;

public final class TrackingParser implements Parser<Tracking> {

    public static final Mapper<String, VastEvent> eventMapper =
                            value -> Objects.requireNonNull(VastEvent.fromValue(value));

    @Override
    @NonNull
    public final ParseResult<Tracking> parse(@NonNull XmlElement el) {
        final Tracking.Builder builder = new Tracking.Builder();
        List<ParseError> errors = new ArrayList<>();

        el
                .read("event", eventMapper, builder::setEvent, errors::add)
                .read("offset", builder::setOffset, errors::add)
                .read(builder::setUrl, e ->
                        errors.add(ParseError.create("url", new Exception("Unable to parse URL value", e))));

        Tracking tracking = null;
        try {
            tracking = builder.build();
        } catch (ModelBuildException e) {
            errors.add(ParseError.create("Tracking", e));
        }

        return new ParseResult.Builder<Tracking>()
                .setResult(tracking)
                .setErrors(errors)
                .build();
    }
}
