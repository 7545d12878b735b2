/*
 * Keeps a screen object's position and image. Width and height are read from the loaded image, so
 * the collision rectangle always matches the current image. Subclasses move by changing the
 * protected x and y directly.
 */
package abstrata;

import java.awt.Image;
import java.awt.Rectangle;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

//Base de tudo que aparece na tela: posição e imagem
public abstract class Personagem {

    protected int x, y;
    protected JPanel tela;
    private Image imagem;

    public Personagem(String nomeImagem, JPanel jp, int px, int py) {
        this.tela = jp;
        this.x = px;
        this.y = py;
        alterarImagem(nomeImagem);
    }

    public void alterarImagem(String nomeImagem) {
        // getClass() is the runtime subclass, so a name without a leading slash is looked up in
        // that subclass's package.
        this.imagem = new ImageIcon(getClass().getResource(nomeImagem)).getImage();
    }

    public Image getImagem() {
        return imagem;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }

    public void incrementaX(int v) {
        this.x += v;
    }

    public void incrementaY(int v) {
        this.y += v;
    }

    public int getLargura() {
        return imagem.getWidth(null);
    }

    public int getAltura() {
        return imagem.getHeight(null);
    }

    //Retângulo usado nas colisões
    public Rectangle getLimites() {
        return new Rectangle(x, y, getLargura(), getAltura());
    }
}
