/*
 * Dialog that collects a user name and password for a network share and hands them to the
 * FilesView that owns it. The OK button closes the dialog and passes both fields to the owner's
 * FTP or Samba authentication, chosen by isFTP. Pressing Enter in the name field instead closes it
 * and switches the owner into Samba mode, using that text as the URL. Cancel only closes the
 * dialog.
 */
package kr.seltevex.yxplayer2;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

/**
 * Prompts the user for a user name and password
 */
public class SmbAuth extends Dialog
{
    FilesView owner;
    int isFTP;
    EditText  urlField;
    EditText  passwdField;
    
    public SmbAuth(FilesView ctx, int ftp) 
    {
        super(ctx);

        owner = ctx;
        isFTP = ftp;
        
        // Final alias so the anonymous listeners below can dismiss this dialog.
        final SmbAuth auth = this;
        setContentView(R.layout.smb_auth);
        setTitle ("Enter Usernane and Password");
        
        passwdField = (EditText) findViewById(R.id.passwd);
        // Both fields start empty each time a dialog is built.
        passwdField.setText("");
        urlField = (EditText) findViewById(R.id.go_to_url_field);
        urlField.setText("");
        
        urlField.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    auth.dismiss();
                    openSamba(urlField.getText().toString());
                    return true;
                }
                return false;
            }
        });
        
        
        Button clearBtn = (Button) findViewById (R.id.go_to_clear_button);  
        clearBtn.setText("Cancel");
        clearBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                auth.dismiss();
            }
        });
       
        Button goBtn = (Button) findViewById (R.id.go_to_go_button);   
        goBtn.setText("OK!");
        goBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                auth.dismiss();
                // Only an isFTP value of 1 selects FTP; any other value, including 0, goes to
                // Samba.
                if (isFTP == 1){
                    owner.ftp_auth(urlField.getText().toString(),passwdField.getText().toString());
                }else{
                    owner.Samba_auth(urlField.getText().toString(),passwdField.getText().toString());
                }
            }
        });

    }

    
    /**
     * Switch the owner into Samba mode for the given URL
     * @param url 
     *     The url to open
     */
    public void openSamba(String url)
    {
            owner.Samba_mode(url);
    }
    

}
