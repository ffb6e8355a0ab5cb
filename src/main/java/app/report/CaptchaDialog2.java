package app.report;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

class CaptchaDialog2 extends JDialog
{
  final CaptchaHost owner;
  protected String answer;
  private static final long serialVersionUID = 1L;
  private static final String[] texts;

  // Decodes the packed dialog texts.
  static
  {
    String[] decoded = new String[3];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    char partLength = '\u0003';
    int pos = -1;
    while (true)
    {
      pos++;
      char[] chars = packed.substring(pos, Math.min(pos + partLength, packedLength)).toCharArray();
      for (int i = 0; i < chars.length; i++)
      {
        int mask;
        switch (i % 7)
        {
        case 0:
          mask = 69;
          break;
        case 1:
          mask = 194;
          break;
        case 2:
          mask = 255;
          break;
        case 3:
          mask = 153;
          break;
        case 4:
          mask = 188;
          break;
        case 5:
          mask = 218;
          break;
        default:
          mask = 139;
          break;
        }
        chars[i] = (char) (chars[i] ^ (96 ^ mask));
      }
      decoded[count++] = new String(chars).intern();
      if ((pos += partLength) >= packedLength) break;
      partLength = packed.charAt(pos);
    }
    texts = decoded;
  }

  public CaptchaDialog2(CaptchaHost host, Session2 item, String suffix, URL imageUrl)
  {
    super(AppContext.getInstance(), true);
    owner = host;

    setTitle(new StringBuilder().append(item.getName()).append(texts[0]).append(suffix).toString());

    JPanel panel = new JPanel(new FlowLayout(1, 15, 20));
    ImageIcon icon = new ImageIcon(imageUrl);
    JLabel imageLabel = new JLabel("", icon, 0);
    panel.add(imageLabel);

    Dimension size = new Dimension(120, 30);
    JTextField field = new JTextField();
    JButton button = new JButton(texts[2]);

    field.setPreferredSize(size);
    field.setMaximumSize(size);
    field.addKeyListener(new CaptchaKeyListener(this, host, field));
    panel.add(field);
    button.setPreferredSize(size);
    button.setMaximumSize(size);
    button.addActionListener(new CaptchaActionListener(this, host, field));
    panel.add(button);
    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(panel, texts[1]);
    setPreferredSize(new Dimension(300, 200));
    pack();
    setLocationRelativeTo(AppContext.getInstance());
    setVisible(true);
  }

  protected void setAnswer(String text)
  {
    answer = text;
    setVisible(false);
  }

  public String getAnswer()
  {
    return answer;
  }
}
