/*
 * Enumerates the kinds of token a JSON stream can report, from structural brackets through values
 * to END_DOCUMENT.
 */
package fr.privaren.libs.gson.stream;

public enum JsonToken {
  BEGIN_ARRAY,

  END_ARRAY,

  BEGIN_OBJECT,

  END_OBJECT,

  NAME,

  STRING,

  NUMBER,

  BOOLEAN,

  NULL,

  END_DOCUMENT
}
