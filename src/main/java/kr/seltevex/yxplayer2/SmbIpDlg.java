/*
 * Shows one text field with Cancel and OK buttons. Cancel only dismisses the dialog, while OK
 * dismisses it and passes the field's text, unchanged, to the owner FilesView.
 */
package kr.seltevex.yxplayer2;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

/**
 * Asks for a server address (host, host:port or host/share) and opens it in FilesView: with ftp
 * equal to 1 through ftp_mode, otherwise through Samba_mode.
 */
public class SmbIpDlg extends Dialog
{
    FilesView owner;
    int isFTP;
    EditText ipField;

    public SmbIpDlg(FilesView ctx, int ftp)
    {
        super(ctx);

        owner = ctx;
        isFTP = ftp;

        final SmbIpDlg dlg = this;
        setContentView(R.layout.smb_ip);
        // Both the title and the OK route test ftp == 1 exactly, and any other value means Samba.
        setTitle(ftp == 1 ? "FTP" : "Samba");

        ipField = (EditText) findViewById(R.id.go_to_url_field);

        Button clearBtn = (Button) findViewById(R.id.go_to_clear_button);
        clearBtn.setText(yxplayer2.Cancel);
        clearBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                dlg.dismiss();
            }
        });

        Button goBtn = (Button) findViewById(R.id.go_to_go_button);
        goBtn.setText(yxplayer2.OK);
        goBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // Because the dialog is dismissed first, it is already closed when ftp_mode or
                // Samba_mode runs, even if that call throws.
                dlg.dismiss();
                if (isFTP == 1)
                    owner.ftp_mode(ipField.getText().toString());
                else
                    owner.Samba_mode(ipField.getText().toString());
            }
        });
    }
}
