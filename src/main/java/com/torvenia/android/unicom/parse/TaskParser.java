/*
 * Reads a binary task-statistics reply into `AppConfig.summaryInfo`. `parse` reads a status int,
 * then either a type-selected XML payload or a trimmed error message. `parseXml` creates a new
 * `OrderStats`, and the `tasks` element sizes its `items` array from `totalNum`. Child elements of
 * each `task` then route their text through `flag` into the `SalesItem` at index `count`.
 * Exceptions are printed and swallowed.
 */
package com.torvenia.android.unicom.parse;

import com.torvenia.android.unicom.model.OrderStats;
import com.torvenia.android.unicom.model.SalesItem;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import org.kxml2.io.KXmlParser;

public final class TaskParser
{
    /**
     * Returns nothing. The status goes to `AppConfig.status`, and either the task list or the
     * message is stored alongside it.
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
                AppConfig.getInstance().message = input.readUTF().trim();
            }
        }
        catch ( Exception e ) {
            e.printStackTrace();
        }
    }
    
    /**
     * Passes `size` through when it is at most the XML byte count, for example 10 of 400.
     * Otherwise it throws, and the parse loop's catch ends parsing.
     */
    private static int checkedSize( final int size, final int available ) {
        // every listed element takes at least one byte of the document
        if ( size > available ) {
            throw new IllegalArgumentException( "size " + size + " exceeds " + available + " bytes of input" );
        }
        return size;
    }
    
    private static void parseXml( final byte[] receiveBuf, final int start ) {
        // The previous summary is discarded before any parsing, so every call starts from an empty
        // `OrderStats`.
        AppConfig.getInstance().summaryInfo = new OrderStats();
        final KXmlParser parser = new KXmlParser();
        try {
            parser.setInput( new ByteArrayInputStream( receiveBuf, start, receiveBuf.length - start ), "utf-8" );
        }
        catch ( Exception e ) {
            // Unlike the other parsers, there is no retry with another charset spelling. A setup
            // failure simply leaves the empty `OrderStats`.
            return;
        }
        try {
            int count = 0;
            int index = 0;
            int flag = 0;
            while ( true ) {
                int event = parser.getEventType();
                if ( event == 1 ) {
                    break;
                }
                final String name = parser.getName();
                switch ( event ) {
                    case 2: {
                        if ( name.equals( "tasks" ) ) {
                            // An absent or empty `totalNum` ends parsing at once, leaving
                            // `summaryInfo` with no header values and no items.
                            if ( parser.getAttributeValue( "", "totalNum" ) == null || parser.getAttributeValue( "", "totalNum" ).equals( "" ) ) {
                                return;
                            }
                            // `totalNum` sets the number of item slots, the page index and the
                            // update time. `prePage` and `totalPageNum` go to the other two
                            // setters.
                            index = Integer.parseInt( parser.getAttributeValue( "", "totalNum" ) );
                            AppConfig.getInstance().summaryInfo.setPageSize( Integer.parseInt( parser.getAttributeValue( "", "pageNum" ) ) );
                            AppConfig.getInstance().summaryInfo.setUpdateTime( Long.parseLong( parser.getAttributeValue( "", "totalNum" ) ) );
                            AppConfig.getInstance().summaryInfo.setTotalCount( Long.parseLong( parser.getAttributeValue( "", "prePage" ) ) );
                            AppConfig.getInstance().summaryInfo.setLastSyncTime( Long.parseLong( parser.getAttributeValue( "", "totalPageNum" ) ) );
                            AppConfig.getInstance().summaryInfo.setPageIndex( index );
                            AppConfig.getInstance().summaryInfo.items = new SalesItem[checkedSize( index, receiveBuf.length - start )];
                            for ( int i = 0; i < index; ++i ) {
                                AppConfig.getInstance().summaryInfo.items[i] = new SalesItem();
                            }
                        }
                        else if ( name.equals( "modelName" ) ) {
                            // The `else` ties only this check to the `tasks` branch. A tag name
                            // matches at most one of the following checks, so only one `flag` is
                            // ever set.
                            flag = 1;
                        }
                        if ( name.equals( "month" ) ) {
                            flag = 2;
                        }
                        if ( name.equals( "assign" ) ) {
                            flag = 3;
                        }
                        if ( name.equals( "sucssNum" ) ) {
                            flag = 4;
                        }
                        if ( name.equals( "sucssRate" ) ) {
                            flag = 5;
                            break;
                        }
                        break;
                    }
                    case 3: {
                        if ( name.equals( "task" ) ) {
                            // Advancing on the closing `task` makes the next task's text fill the
                            // next slot. More tasks than `totalNum` throws an index error into the
                            // catch.
                            ++count;
                            flag = 0;
                            break;
                        }
                        // Clearing `flag` after any closing tag keeps text outside the five
                        // recognised elements from being stored.
                        flag = 0;
                        break;
                    }
                    case 4: {
                        if ( flag == 1 ) {
                            AppConfig.getInstance().summaryInfo.items[count].setProductName( parser.getText() );
                            break;
                        }
                        if ( flag == 2 ) {
                            AppConfig.getInstance().summaryInfo.items[count].setSpecification( parser.getText() );
                            break;
                        }
                        if ( flag == 3 ) {
                            AppConfig.getInstance().summaryInfo.items[count].setQuantity( parser.getText() );
                            break;
                        }
                        if ( flag == 4 ) {
                            AppConfig.getInstance().summaryInfo.items[count].setAmount( parser.getText() );
                            break;
                        }
                        if ( flag == 5 ) {
                            // The text of `sucssRate` is stored through `setTotalPrice` as a raw
                            // string, with no numeric parsing.
                            AppConfig.getInstance().summaryInfo.items[count].setTotalPrice( parser.getText() );
                            break;
                        }
                        break;
                    }
                }
                parser.next();
            }
        }
        catch ( Exception e ) {
            // Items filled before the failure stay in `summaryInfo.items`, and any later slots
            // remain empty `SalesItem` objects.
            e.printStackTrace();
        }
    }
}
