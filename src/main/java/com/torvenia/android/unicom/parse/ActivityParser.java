/*
 * Turns a binary server reply into the `AppConfig` singleton's list of retailers and their
 * activities. `parse` reads a status int. On status 1 it reads a type int and passes either the
 * decoded bytes or a UTF string's bytes to `parseXml`; otherwise it stores the trimmed message.
 * `parseXml` walks the XML with `KXmlParser`: `queryActivity` sizes `userInfo.results`, each `ret`
 * fills the next `SearchResult` and sizes its `ids` and `names`, and each `act` writes into them.
 * Errors are printed rather than thrown, so callers see only `AppConfig` state.
 */
package com.torvenia.android.unicom.parse;

import android.util.Log;

import com.torvenia.android.unicom.model.SearchResult;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import org.kxml2.io.KXmlParser;

public final class ActivityParser
{
    /**
     * Returns nothing. The outcome is left in `AppConfig.status` plus either `message` or
     * `userInfo.results`, and any read failure is caught and printed below.
     */
    public static void parse( final byte[] data ) {
        final ByteArrayInputStream byteInput = new ByteArrayInputStream( data );
        final DataInputStream input = new DataInputStream( byteInput );
        try {
            AppConfig.getInstance().status = input.readInt();
            System.gc();
            if ( AppConfig.getInstance().status == 1 ) {
                // type 1: encoded payload whose XML starts at offset 7, otherwise plain UTF text
                final int type = input.readInt();
                if ( type == 1 ) {
                    final AppConfig instance = AppConfig.getInstance();
                    parseXml( instance.readDecodedBytes( input ), 7 );
                }
                else {
                    parseXml( input.readUTF().getBytes( "utf-8" ), 0 );
                }
            }
            else {
                // Any status other than 1 means the rest of the stream is a single UTF string,
                // kept trimmed as the reply message.
                AppConfig.getInstance().message = input.readUTF().trim();
            }
        }
        catch ( Exception e ) {
            e.printStackTrace();
        }
    }
    
    /**
     * Returns `size` unchanged when it fits, for example 5 against 120 bytes. A size of 200
     * against 50 bytes throws, and the caller's catch then ends the parse.
     */
    private static int checkedSize( final int size, final int available ) {
        // every listed element takes at least one byte of the document
        if ( size > available ) {
            throw new IllegalArgumentException( "size " + size + " exceeds " + available + " bytes of input" );
        }
        return size;
    }
    
    /**
     * `start` is the byte offset where the XML begins inside `receiveBuf`, and only the bytes from
     * there to the end are parsed.
     */
    private static void parseXml( final byte[] receiveBuf, final int start ) {
        try {
            final String p = new String( receiveBuf, start, receiveBuf.length - start, "utf-8" );
            Log.d( "tag", "position=" + p );
            Log.d("jdoe","写入文件：："+new String( receiveBuf));
        }
        catch ( Exception e ) {
            e.printStackTrace();
        }
        final KXmlParser parser = new KXmlParser();
        try {
            parser.setInput( new ByteArrayInputStream( receiveBuf, start, receiveBuf.length - start ), "utf-8" );
        }
        catch ( Exception e ) {
            // Retries with the upper-case charset name. If that also fails, nothing is parsed and
            // `AppConfig` keeps whatever it held.
            try {
                parser.setInput( new ByteArrayInputStream( receiveBuf, start, receiveBuf.length - start ), "UTF-8" );
            }
            catch ( Exception e2 ) {
                e2.printStackTrace();
                return;
            }
        }
        try {
            int flag = 0;
            int count = 0;
            while ( true ) {
                final int event = parser.getEventType();
                // In the XmlPullParser event numbering, 1 is END_DOCUMENT, 2 START_TAG, 3 END_TAG
                // and 4 TEXT.
                if ( event == 1 ) {
                    break;
                }
                final String name = parser.getName();
                switch ( event ) {
                    case 2: {
                        if ( name.equals( "queryActivity" ) ) {
                            final int length = Integer.parseInt( parser.getAttributeValue( "", "size" ) );
                            // An existing results array is kept, so a second reply writes into the
                            // old array starting again at index 0.
                            if ( AppConfig.getInstance().userInfo.results == null ) {
                                AppConfig.getInstance().userInfo.results = new SearchResult[checkedSize( length, receiveBuf.length - start )];
                                for ( int i = 0; i < length; ++i ) {
                                    AppConfig.getInstance().userInfo.results[i] = new SearchResult();
                                }
                            }
                        }
                        if ( name.equals( "ret" ) ) {
                            // `count` selects the retailer and only grows on a closing `ret`. More
                            // `ret` elements than the declared size throw an index error, leaving
                            // the earlier entries filled.
                            AppConfig.getInstance().userInfo.results[count].setTitle( parser.getAttributeValue( "", "id" ) );
                            AppConfig.getInstance().userInfo.results[count].setDescription( parser.getAttributeValue( "", "name" ) );
                            final int length2 = checkedSize( Integer.parseInt( parser.getAttributeValue( "", "size" ) ), receiveBuf.length - start );
                            AppConfig.getInstance().userInfo.results[count].ids = new String[length2];
                            AppConfig.getInstance().userInfo.results[count].names = new String[length2];
                            // activity arrays are per retailer, so their index restarts here
                            flag = 0;
                            break;
                        }
                        if ( name.equals( "act" ) ) {
                            AppConfig.getInstance().userInfo.results[count].ids[flag] = parser.getAttributeValue( "", "id" );
                            AppConfig.getInstance().userInfo.results[count].names[flag] = parser.getAttributeValue( "", "name" );
                            break;
                        }
                        break;
                    }
                    case 3: {
                        if ( name.equals( "ret" ) ) {
                            ++count;
                            break;
                        }
                        if ( name.equals( "act" ) ) {
                            // Advancing on the closing tag means the next `act` writes to the
                            // following slot in `ids` and `names`.
                            ++flag;
                            break;
                        }
                        break;
                    }
                }
                parser.next();
            }
        }
        catch ( Exception e ) {
            // Parsing stops at the first failure, such as a missing or non-numeric size attribute,
            // and entries set before it stay in place.
            e.printStackTrace();
        }
    }
}
