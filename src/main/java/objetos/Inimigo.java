/*
 * Moves an enemy sprite steadily leftward at its own speed, wrapping back to the right edge. Each
 * call also nudges it vertically at random within the screen.
 */
package objetos;

import abstrata.Personagem;

import java.util.ArrayList;
import java.util.Random;

import javax.swing.JPanel;


public class Inimigo extends Personagem {
    private Random r = new Random();
    /**
     * Rolled at creation, giving starting life from 10 to 99.
     */
    public int vidaInimigo = r.nextInt(90) + 10;
    private boolean visivel = true;
    public int velocidadeInimigo;
    public ArrayList<CanhaoDePlasma> canhaoInimigo = new ArrayList<>();
    
    
    public Inimigo(String nomeImagem, JPanel jp, int px, int py, int velocidade) {
        super(nomeImagem, jp, px, py);
        this.velocidadeInimigo = velocidade;
    }
    
    public int obterVidaInimigo(){
        return this.vidaInimigo;
    }

    public void movimentarInimigo() {
        this.x -= velocidadeInimigo;
        // Wrap happens only after x goes negative; e.g. x 3 and speed 5 gives -2, so x becomes the
        // panel width.
        if (this.x < 0) {
            this.x = tela.getWidth();
        }
        
        // nextInt(2) makes the vertical step 0 or 1 pixel.
        int posicaoY = r.nextInt(2);       
        boolean increY = r.nextBoolean();
        
        if (increY) {
            if (getY() + getAltura() + posicaoY < tela.getHeight()) {
                incrementaY(posicaoY);
            } else {
                setY(tela.getHeight() - getAltura());
            }
        } else {
            if (getY() - posicaoY > 0) {
                incrementaY(posicaoY * -1);
            } else {
                setY(0);
            }
        }
    }
}
