/*
 * Drives an on-screen number pad for the sales report screen. Every key plays a press animation on
 * its own icon. Digit keys append to the activity's shared keywordBuffer, show the buffer in
 * dialogTitle and copy it into the input chosen by activity.mode. Delete takes the last character
 * off. Confirm closes the keypad dialog and relabels the scan button from scanInput. Because
 * keywordBuffer, mode and the inputs live on the activity, whatever sets mode and clears the
 * buffer before the dialog opens decides which field this pad edits.
 */
package com.torvenia.android.unicom.ui;

import android.view.View;

import com.torvenia.android.unicom.utils.AppUtils;
import com.torvenia.res.AnimIds;
import com.torvenia.res.ViewIds;

/**
 * 功能描述：自定义键盘键值监听类
 * 
 */
final class SalesReportKeypadListener implements View.OnClickListener {
    /**
     * The activity whose keywordBuffer, dialog, icons and input fields every branch reads and
     * writes.
     */
    final SalesReportActivity activity;

    SalesReportKeypadListener(SalesReportActivity salesReportActivity) {
        activity = salesReportActivity;
    }


	
	/**
	 * Dispatches on the clicked view's id; a view whose id matches none of the twelve keys falls
	 * through every branch and changes nothing.
	 */
	public final void onClick(View view){
		
		// Digit path, shown here for key 0 and repeated for keys 1 to 9. For example, with
		// keywordBuffer "13" in mode 3, pressing 0 makes the buffer "130", and both dialogTitle
		// and serialInput show "130".
		if (view.getId() == ViewIds.key0) {
			// Key 0 animates optionIcon10, not an icon numbered 0. Keys 1 to 9 use optionIcon1 to
			// optionIcon9, delete uses 11 and confirm uses 12.
			AppUtils.playAnimation(this.activity, this.activity.optionIcon10, AnimIds.pressAnim);
			//把键盘输入的内容加到buffer缓存里
			this.activity.keywordBuffer.append("0");
			//在键盘上面重新显示缓存的内容
			this.activity.dialogTitle.setText(this.activity.keywordBuffer.toString().trim());
			// activity.mode picks the input that mirrors the buffer: 0 imeiInput, 2
			// phoneQueryInput, 3 serialInput, 4 searchInput, 5 scanInput. No case handles 1, so in
			// that mode, or any other value, only dialogTitle shows the typed digits.
			switch (activity.mode) {
	        	case 0:
	        		this.activity.imeiInput.setText(this.activity.keywordBuffer.toString().trim());
	        		break;

	        	case 2:
	        		this.activity.phoneQueryInput.setText(this.activity.keywordBuffer.toString().trim());
	        		break;

	        	case 3:
	        		this.activity.serialInput.setText(this.activity.keywordBuffer.toString().trim());
	        		break;
	        	
	        	case 4:
	        		this.activity.searchInput.setText(this.activity.keywordBuffer.toString().trim());
	        		break;
	        	case 5:
	        		// Mode 5 fills scanInput, the field AddSerialClickListener reads to choose
	        		// between adding a SalesItem and starting a barcode scan.
	        		this.activity.scanInput.setText(this.activity.keywordBuffer.toString().trim());
	        		break;
	        	// Mode 1 and any unlisted mode value land here and leave every input untouched.
	        	default:
	        		break;
	        }

		} else if (view.getId() == ViewIds.key1) {

			AppUtils.playAnimation(this.activity, this.activity.optionIcon1, AnimIds.pressAnim);
		        
			// Example: with keywordBuffer "13", pressing 1 makes it "131", shown in dialogTitle
			// and, in mode 0, in imeiInput.
			this.activity.keywordBuffer.append("1");
			this.activity.dialogTitle.setText(this.activity.keywordBuffer.toString().trim());
			
			// The same mode table appears in every digit branch and in the delete branch, so a new
			// input mode has to be added to all eleven switches to behave alike.
			switch (activity.mode) {
        	case 0:
        		this.activity.imeiInput.setText(this.activity.keywordBuffer.toString().trim());
        		break;

        	case 2:
        		this.activity.phoneQueryInput.setText(this.activity.keywordBuffer.toString().trim());
        		break;

        	case 3:
        		this.activity.serialInput.setText(this.activity.keywordBuffer.toString().trim());
        		break;
        	
        	case 4:
        		this.activity.searchInput.setText(this.activity.keywordBuffer.toString().trim());
        		break;
        	case 5:
        		this.activity.scanInput.setText(this.activity.keywordBuffer.toString().trim());
        		break;
        	default:
        		break;
        }

		} else if (view.getId() == ViewIds.key2) {

			AppUtils.playAnimation(this.activity, this.activity.optionIcon2, AnimIds.pressAnim);
			// The digit is appended before any setText, so both the title and the target input
			// show text that already includes it.
			this.activity.keywordBuffer.append("2");
			this.activity.dialogTitle.setText(this.activity.keywordBuffer.toString().trim());
			switch (activity.mode) {
        	case 0:
        		this.activity.imeiInput.setText(this.activity.keywordBuffer.toString().trim());
        		break;

        	case 2:
        		this.activity.phoneQueryInput.setText(this.activity.keywordBuffer.toString().trim());
        		break;

        	case 3:
        		this.activity.serialInput.setText(this.activity.keywordBuffer.toString().trim());
        		break;
        	
        	case 4:
        		this.activity.searchInput.setText(this.activity.keywordBuffer.toString().trim());
        		break;
        	case 5:
        		this.activity.scanInput.setText(this.activity.keywordBuffer.toString().trim());
        		break;
        	default:
        		break;
        }

		} else if (view.getId() == ViewIds.key3) {

			AppUtils.playAnimation(this.activity, this.activity.optionIcon3, AnimIds.pressAnim);
	        
			this.activity.keywordBuffer.append("3");
			// In every digit branch, dialogTitle gets the whole buffer trimmed, whatever the mode,
			// so it acts as the pad's own display.
			this.activity.dialogTitle.setText(this.activity.keywordBuffer.toString().trim());
			
			switch (activity.mode) {
        	case 0:
        		this.activity.imeiInput.setText(this.activity.keywordBuffer.toString().trim());
        		break;

        	case 2:
        		this.activity.phoneQueryInput.setText(this.activity.keywordBuffer.toString().trim());
        		break;

        	case 3:
        		this.activity.serialInput.setText(this.activity.keywordBuffer.toString().trim());
        		break;
        	
        	case 4:
        		this.activity.searchInput.setText(this.activity.keywordBuffer.toString().trim());
        		break;
        	case 5:
        		this.activity.scanInput.setText(this.activity.keywordBuffer.toString().trim());
        		break;
        	default:
        		break;
        }

		} else if (view.getId() == ViewIds.key4) {

			AppUtils.playAnimation(this.activity, this.activity.optionIcon4, AnimIds.pressAnim);
	        
			this.activity.keywordBuffer.append("4");
			this.activity.dialogTitle.setText(this.activity.keywordBuffer.toString().trim());
			
			switch (activity.mode) {
        	case 0:
        		this.activity.imeiInput.setText(this.activity.keywordBuffer.toString().trim());
        		break;

        	case 2:
        		this.activity.phoneQueryInput.setText(this.activity.keywordBuffer.toString().trim());
        		break;

        	case 3:
        		this.activity.serialInput.setText(this.activity.keywordBuffer.toString().trim());
        		break;
        	
        	case 4:
        		this.activity.searchInput.setText(this.activity.keywordBuffer.toString().trim());
        		break;
        	case 5:
        		this.activity.scanInput.setText(this.activity.keywordBuffer.toString().trim());
        		break;
        	default:
        		break;
        }

		} else if (view.getId() == ViewIds.key5) {

			AppUtils.playAnimation(this.activity, this.activity.optionIcon5, AnimIds.pressAnim);
	        
			this.activity.keywordBuffer.append("5");
			this.activity.dialogTitle.setText(this.activity.keywordBuffer.toString().trim());
			
			switch (activity.mode) {
        	case 0:
        		this.activity.imeiInput.setText(this.activity.keywordBuffer.toString().trim());
        		break;

        	case 2:
        		this.activity.phoneQueryInput.setText(this.activity.keywordBuffer.toString().trim());
        		break;

        	case 3:
        		this.activity.serialInput.setText(this.activity.keywordBuffer.toString().trim());
        		break;
        	
        	case 4:
        		this.activity.searchInput.setText(this.activity.keywordBuffer.toString().trim());
        		break;
        	case 5:
        		this.activity.scanInput.setText(this.activity.keywordBuffer.toString().trim());
        		break;
        	default:
        		break;
        }

		} else if (view.getId() == ViewIds.key6) {

			AppUtils.playAnimation(this.activity, this.activity.optionIcon6, AnimIds.pressAnim);
	        
			this.activity.keywordBuffer.append("6");
			this.activity.dialogTitle.setText(this.activity.keywordBuffer.toString().trim());
			
			switch (activity.mode) {
        	case 0:
        		this.activity.imeiInput.setText(this.activity.keywordBuffer.toString().trim());
        		break;

        	case 2:
        		this.activity.phoneQueryInput.setText(this.activity.keywordBuffer.toString().trim());
        		break;

        	case 3:
        		this.activity.serialInput.setText(this.activity.keywordBuffer.toString().trim());
        		break;
        	
        	case 4:
        		this.activity.searchInput.setText(this.activity.keywordBuffer.toString().trim());
        		break;
        	case 5:
        		this.activity.scanInput.setText(this.activity.keywordBuffer.toString().trim());
        		break;
        	default:
        		break;
        }

		} else if (view.getId() == ViewIds.key7) {

			AppUtils.playAnimation(this.activity, this.activity.optionIcon7, AnimIds.pressAnim);
	        
			this.activity.keywordBuffer.append("7");
			this.activity.dialogTitle.setText(this.activity.keywordBuffer.toString().trim());
			
			switch (activity.mode) {
        	case 0:
        		this.activity.imeiInput.setText(this.activity.keywordBuffer.toString().trim());
        		break;

        	case 2:
        		this.activity.phoneQueryInput.setText(this.activity.keywordBuffer.toString().trim());
        		break;

        	case 3:
        		this.activity.serialInput.setText(this.activity.keywordBuffer.toString().trim());
        		break;
        	
        	case 4:
        		this.activity.searchInput.setText(this.activity.keywordBuffer.toString().trim());
        		break;
        	case 5:
        		this.activity.scanInput.setText(this.activity.keywordBuffer.toString().trim());
        		break;
        	default:
        		break;
        }

		} else if (view.getId() == ViewIds.key8) {

			AppUtils.playAnimation(this.activity, this.activity.optionIcon8, AnimIds.pressAnim);
	        
			this.activity.keywordBuffer.append("8");
			this.activity.dialogTitle.setText(this.activity.keywordBuffer.toString().trim());
			
			switch (activity.mode) {
        	case 0:
        		this.activity.imeiInput.setText(this.activity.keywordBuffer.toString().trim());
        		break;

        	case 2:
        		this.activity.phoneQueryInput.setText(this.activity.keywordBuffer.toString().trim());
        		break;

        	case 3:
        		this.activity.serialInput.setText(this.activity.keywordBuffer.toString().trim());
        		break;
        	
        	case 4:
        		this.activity.searchInput.setText(this.activity.keywordBuffer.toString().trim());
        		break;
        	case 5:
        		this.activity.scanInput.setText(this.activity.keywordBuffer.toString().trim());
        		break;
        	default:
        		break;
        }

		} else if (view.getId() == ViewIds.key9) {

			AppUtils.playAnimation(this.activity, this.activity.optionIcon9, AnimIds.pressAnim);
	        
			// Key 9 is the last digit branch. Any later id is delete or confirm, which do not
			// append to the buffer.
			this.activity.keywordBuffer.append("9");
			this.activity.dialogTitle.setText(this.activity.keywordBuffer.toString().trim());
			
			switch (activity.mode) {
        	case 0:
        		this.activity.imeiInput.setText(this.activity.keywordBuffer.toString().trim());
        		break;

        	case 2:
        		this.activity.phoneQueryInput.setText(this.activity.keywordBuffer.toString().trim());
        		break;

        	case 3:
        		this.activity.serialInput.setText(this.activity.keywordBuffer.toString().trim());
        		break;
        	
        	case 4:
        		this.activity.searchInput.setText(this.activity.keywordBuffer.toString().trim());
        		break;
        	case 5:
        		this.activity.scanInput.setText(this.activity.keywordBuffer.toString().trim());
        		break;
        	default:
        		break;
        }

		} else if (view.getId() == ViewIds.keyDelete) {

			// Delete animates optionIcon11. The block below only changes what dialogTitle shows.
			// keywordBuffer itself is replaced only inside the mode cases that follow.
			AppUtils.playAnimation(this.activity, this.activity.optionIcon11, AnimIds.pressAnim);
			
			//长度不为零，删除一个字符
			if (this.activity.dialogTitle.getText().toString().trim().length() > 0) {
				
				//取从0下标到倒数第2个下标的字符串
				String ss = this.activity.keywordBuffer.substring(0, this.activity.keywordBuffer.toString().length() - 1);
				// With a buffer of "138" this shows "13". The length check above keeps an empty
				// title from reaching substring; on an empty buffer the end index would be -1 and
				// substring would throw.
				StringBuffer sb = new StringBuffer(ss);
				//把删除一个字符串显示在键盘上面
				this.activity.dialogTitle.setText(sb.toString().trim());
			}
            
			
			// keywordBuffer is replaced by the shortened copy only in modes 0 and 2 to 5. For any
			// other mode value the buffer keeps its last character, though dialogTitle no longer
			// shows it.
			switch (activity.mode) {
        	case 0:
        		 //长度不为零，删除一个字符
    			if (this.activity.imeiInput.getText().toString().trim().length() > 0) {
    				//取从0下标到倒数第2个下标的字符串
    				String ss = this.activity.keywordBuffer.substring(0, this.activity.keywordBuffer.toString().length() - 1);
    				// In mode 0 the shortened copy becomes keywordBuffer only when imeiInput has
    				// non-blank text. That check again keeps substring from being reached with end
    				// index -1.
    				StringBuffer sb = new StringBuffer(ss);
    				//把删除一个字符串重新赋值给缓存
    				this.activity.keywordBuffer = sb;
    			}
                // imeiInput is rewritten from keywordBuffer after the check, whether or not a
                // character was removed.
                this.activity.imeiInput.setText(this.activity.keywordBuffer.toString().trim());
        		break;

        	case 2:
        		 //长度不为零，删除一个字符
    			if (this.activity.phoneQueryInput.getText().toString().trim().length() > 0) {
    				//取从0下标到倒数第2个下标的字符串
    				String ss = this.activity.keywordBuffer.substring(0, this.activity.keywordBuffer.toString().length() - 1);
    				StringBuffer sb = new StringBuffer(ss);
    				//把删除一个字符串重新赋值给缓存
    				this.activity.keywordBuffer = sb;
    			}
                // Example in mode 2: phoneQueryInput and keywordBuffer both holding "139" become
                // "13" after one delete.
                this.activity.phoneQueryInput.setText(this.activity.keywordBuffer.toString().trim());
        		break;

        	case 3:
       		 //长度不为零，删除一个字符
   			if (this.activity.serialInput.getText().toString().trim().length() > 0) {
   				//取从0下标到倒数第2个下标的字符串
   				String ss = this.activity.keywordBuffer.substring(0, this.activity.keywordBuffer.toString().length() - 1);
   				StringBuffer sb = new StringBuffer(ss);
   				//把删除一个字符串重新赋值给缓存
   				this.activity.keywordBuffer = sb;
   			}
               this.activity.serialInput.setText(this.activity.keywordBuffer.toString().trim());
       		break;
        	
        	case 4:
        		//长度不为零，删除一个字符
    			if (this.activity.searchInput.getText().toString().trim().length() > 0) {
    				//取从0下标到倒数第2个下标的字符串
    				String ss = this.activity.keywordBuffer.substring(0, this.activity.keywordBuffer.toString().length() - 1);
    				StringBuffer sb = new StringBuffer(ss);
    				//把删除一个字符串重新赋值给缓存
    				this.activity.keywordBuffer = sb;
    			}
                this.activity.searchInput.setText(this.activity.keywordBuffer.toString().trim());
        		break;
        	case 5:
        		//长度不为零，删除一个字符
    			if (this.activity.scanInput.getText().toString().trim().length() > 0) {
    				//取从0下标到倒数第2个下标的字符串
    				String ss = this.activity.keywordBuffer.substring(0, this.activity.keywordBuffer.toString().length() - 1);
    				StringBuffer sb = new StringBuffer(ss);
    				//把删除一个字符串重新赋值给缓存
    				this.activity.keywordBuffer = sb;
    			}
                // Deleting the last digit in mode 5 leaves scanInput empty, so the next confirm
                // labels scanButton 扫描 again.
                this.activity.scanInput.setText(this.activity.keywordBuffer.toString().trim());
        		break;
        	default:
        		break;
        }

		} else if (view.getId() == ViewIds.keyConfirm) {

			// Confirm animates optionIcon12 and closes the keypad dialog only if it is currently
			// showing.
			AppUtils.playAnimation(this.activity, this.activity.optionIcon12, AnimIds.pressAnim);
			
			//判断对话框是否正在显示
			if (this.activity.dialog.isShowing()) {
				//关闭对话框
				this.activity.dialog.dismiss();
			}
			
			// The scan button's label follows scanInput in any mode: an empty field shows 扫描,
			// anything else shows 添加. This matches AddSerialClickListener, which starts a scan
			// when scanInput is empty and adds an item otherwise.
			if (activity.scanInput.getText().toString().equals("")) {
				
				activity.scanButton.setText("扫描");
				
			} else {
				
				activity.scanButton.setText("添加");
			}
		}
           
	}

}
