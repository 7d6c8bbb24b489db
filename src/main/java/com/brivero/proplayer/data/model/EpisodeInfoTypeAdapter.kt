package com.brivero.proplayer.data.model

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * Servers send an episode's info as an object, or as an empty array when it has none: the array
 * reads as an empty EpisodeInfo.
 */
class EpisodeInfoTypeAdapter : TypeAdapter<EpisodeInfo>() {
    private val delegate = Gson().getAdapter(EpisodeInfo::class.java)

    override fun write(out: JsonWriter, value: EpisodeInfo?) = delegate.write(out, value)

    override fun read(reader: JsonReader): EpisodeInfo? = when (reader.peek()) {
        JsonToken.BEGIN_ARRAY -> { reader.skipValue(); EpisodeInfo() }
        JsonToken.NULL -> { reader.nextNull(); null }
        else -> delegate.read(reader)
    }
}
